/*
 * Holds a port number and the opaque result bytes, which are read and written in that order.
 */
package sun.onc.rpc;

import java.io.IOException;

public class pmapcallitres implements xdr_upcall {
    public long port;
    public byte[] res;

    public pmapcallitres() {
    }

    public pmapcallitres(xdr_basic xdrs) throws IOException {
        xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
        port = xdrs.xdrin_u_long();
        // The result bytes are taken without a size limit and are not decoded any further here.
        res = xdrs.xdrin_bytes();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
        xdrs.xdrout_u_long(port);
        xdrs.xdrout_bytes(res);
    }
}
