/*
 * Decodes and encodes the rejected-reply union. The reject status is read first, and its value
 * chooses which arm follows: a version range or an auth status.
 */
package sun.onc.rpc;

import java.io.IOException;

class rejected_reply_u implements xdr_upcall {
	public reject_stat rj_stat;
	public rejected_reply_version rj_stat__rj_version;
	public auth_stat rj_stat__rj_why;

	public rejected_reply_u() {
	}

	public rejected_reply_u(xdr_basic xdrs) throws IOException {
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException {
		rj_stat = new reject_stat(xdrs);
		// Any other status reads nothing further and leaves both arm fields null.
		switch (rj_stat.value) {
			case reject_stat.RPC_MISMATCH :
				rj_stat__rj_version = new rejected_reply_version(xdrs);
				break;

			case reject_stat.AUTH_ERROR :
				rj_stat__rj_why = new auth_stat(xdrs);
				break;

			default :
// leave it blank
		}
	}

	public void xdrout(xdr_basic xdrs) throws IOException {
		rj_stat.xdrout(xdrs);
		// Encoding requires that the arm field matching rj_stat.value is already set; the other
		// arm may stay null.
		switch (rj_stat.value) {
			case reject_stat.RPC_MISMATCH :
				rj_stat__rj_version.xdrout(xdrs);
				break;

			case reject_stat.AUTH_ERROR :
				rj_stat__rj_why.xdrout(xdrs);
				break;

			default :
// leave it blank
		}
	}
}
