/*
 * Holds a single result value that is read as a u_long.
 */
package sun.onc.rpc;

import java.io.IOException;

class getport_outs implements xdrin_upcall {
    long val;

    public void xdrin(xdr_basic xdrs) throws IOException {
	val = xdrs.xdrin_u_long();
    }
}
