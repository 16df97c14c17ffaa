/*
 * Decodes and encodes the direction union of an RPC message. The message type is read first and
 * picks either a call body or a reply body.
 */
package sun.onc.rpc;

import java.io.IOException;

class rpc_msg_u implements xdr_upcall {
	public msg_type rm_direction;
	public call_body rm_direction__rm_cmb;
	public reply_body_u rm_direction__rm_rmb;

	public rpc_msg_u() {
	}

	public rpc_msg_u(xdr_basic xdrs) throws IOException {
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException {
		rm_direction = new msg_type(xdrs);
		// Unknown directions read nothing further and leave both bodies null; get_rply skips such
		// messages.
		switch (rm_direction.value) {
			case msg_type.CALL :
				rm_direction__rm_cmb = new call_body(xdrs);
				break;

			case msg_type.REPLY :
				rm_direction__rm_rmb = new reply_body_u(xdrs);
				break;

			default :
// leave blank
		}
	}

	public void xdrout(xdr_basic xdrs) throws IOException {
		rm_direction.xdrout(xdrs);

		// Encoding a CALL or REPLY requires the matching body field to be set.
		switch (rm_direction.value) {
			case msg_type.CALL :
				rm_direction__rm_cmb.xdrout(xdrs);
				break;

			case msg_type.REPLY :
				rm_direction__rm_rmb.xdrout(xdrs);
				break;

			default :
// leave blank
		}
	}
}
