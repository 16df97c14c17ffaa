package sun.onc.rpc;

import java.io.IOException;

/**
 * Wire discriminant of an accepted reply: 0 means success, 1 program unavailable, 2 program
 * version mismatch, 4 undecodable arguments.
 */
class accept_stat implements xdr_upcall {
	public static final int SUCCESS = 0;
	public static final int PROG_UNAVAIL = 1;
	public static final int PROG_MISMATCH = 2;
	public static final int GARBAGE_ARGS = 4;
	public int value;

	public accept_stat() {
	}

	public accept_stat(xdr_basic xdrs) throws IOException {
		xdrin(xdrs);
	}

	public void xdrin(xdr_basic xdrs) throws IOException {
		value = xdrs.xdrin_enum();
	}

	public void xdrout(xdr_basic xdrs) throws IOException {
		xdrs.xdrout_enum(value);
	}
}
