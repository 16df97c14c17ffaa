/*
 * Encodes and decodes a message as its transaction id, an unsigned long, followed by the
 * call-or-reply union.
 */
package sun.onc.rpc;

import java.io.IOException;

/**
 * Representation of the RPC message header (see RFC 1057)
 */
public class rpc_msg implements xdr_upcall {
	public long rm_xid;
	public rpc_msg_u ru;

	public rpc_msg() {
	}

	public rpc_msg(xdr_basic xdrs) throws IOException {
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException {
		rm_xid = xdrs.xdrin_u_long();
		ru = new rpc_msg_u(xdrs);
	}

	/**
	 * ru must be set before encoding, since it is written directly after the xid.
	 */
	public void xdrout(xdr_basic xdrs) throws IOException {
		xdrs.xdrout_u_long(rm_xid);
		ru.xdrout(xdrs);
	}
}
