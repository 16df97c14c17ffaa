/*
 * Wraps a single int so that it can be encoded and decoded through the xdr_upcall interface.
 */
package sun.onc.rpc;

import java.io.IOException;

public class int_array_element implements xdr_upcall {
    public int data;

    public int_array_element() {
    }

    public int_array_element(xdr_basic xdrs) throws IOException {
        xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
        data = xdrs.xdrin_int();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
        xdrs.xdrout_int(data);
    }
}
