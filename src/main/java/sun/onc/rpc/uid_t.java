/*
 * Holds a unix id as an int, and reads or writes it as one signed 32-bit XDR integer on the given
 * stream.
 */
package sun.onc.rpc;

import java.io.IOException;

/*
 * Private structure used for manipulating unix ids.
 */
class uid_t implements xdr_upcall {
    int val;

    uid_t(int v) {
	val = v;
    }

    public void xdrin(xdr_basic xdrs) throws IOException
    {
	// Replaces the value given to the constructor with the next four stream bytes, read in network
	// order.
	val = xdrs.xdrin_long();
    }

    public void xdrout(xdr_basic xdrs) throws IOException
    {
	xdrs.xdrout_long(val);
    }
}
