/*
 * Holds a group id as an int, which is read and written with the xdr long calls.
 */
package sun.onc.rpc;

import java.io.IOException;

class gid_t implements xdr_upcall {
    int val;

    gid_t(int id) {
	val = id;
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	val = xdrs.xdrin_long();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_long(val);
    }
}
