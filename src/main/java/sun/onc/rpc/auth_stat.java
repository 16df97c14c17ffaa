package sun.onc.rpc;

import java.io.IOException;

/**
 * Why the server refused the caller's credentials; the value is kept as read.
 */
class auth_stat implements xdr_upcall {
	public int value;

	public auth_stat() {
	}

	public auth_stat(xdr_basic xdrs) throws IOException {
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException {
		value = xdrs.xdrin_enum();
	}

	public void xdrout(xdr_basic xdrs) throws IOException {
		xdrs.xdrout_enum(value);
	}
}
