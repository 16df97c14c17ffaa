/*
 * Decodes and encodes an RPC reply body. The reply status comes first and selects whether an
 * accepted reply or a rejected-reply union follows.
 */
package sun.onc.rpc;

import java.io.IOException;

class reply_body_u implements xdr_upcall {
	public reply_stat rp_stat;
	public accepted_reply rp_stat__rp_ar;
	public rejected_reply_u rp_stat__rp_dr;

	public reply_body_u() {
	}

	public reply_body_u(xdr_basic xdrs) throws IOException {
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException {
		rp_stat = new reply_stat(xdrs);
		// Unknown status values consume no further bytes and leave both arm fields null, so
		// readers must check rp_stat before using either arm.
		switch (rp_stat.value) {
			case reply_stat.MSG_ACCEPTED :
				rp_stat__rp_ar = new accepted_reply(xdrs);
				break;

			case reply_stat.MSG_DENIED :
				rp_stat__rp_dr = new rejected_reply_u(xdrs);
				break;

			default :
// leave blank
		}
	}

	public void xdrout(xdr_basic xdrs) throws IOException {
		rp_stat.xdrout(xdrs);
		switch (rp_stat.value) {
			case reply_stat.MSG_ACCEPTED :
				rp_stat__rp_ar.xdrout(xdrs);
				break;

			case reply_stat.MSG_DENIED :
				rp_stat__rp_dr.xdrout(xdrs);
				break;

			default :
// leave blank
		}
	}
}
