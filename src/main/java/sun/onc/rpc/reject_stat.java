/*
 * Wraps the rejection status of a denied reply as a single XDR enum. A value of 0 marks a version
 * mismatch and 1 an authentication error.
 */
package sun.onc.rpc;

import java.io.IOException;

class reject_stat implements xdr_upcall {
	public static final int RPC_MISMATCH = 0;
	public static final int AUTH_ERROR = 1;
	public int value;

	public reject_stat() {
	}

	public reject_stat(xdr_basic xdrs) throws IOException {
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException {
		value = xdrs.xdrin_enum();
	}

	public void xdrout(xdr_basic xdrs) throws IOException {
		xdrs.xdrout_enum(value);
	}
}
