/*
 * Holds an accepted reply, which is a verifier followed by the status union.
 */
package sun.onc.rpc;

import java.io.IOException;

class accepted_reply implements xdr_upcall {
    public opaque_auth ar_verf;
    public accept_reply_u ar_u;

    public accepted_reply() {
    }

    public accepted_reply(xdr_basic xdrs) throws IOException {
        xdrin(xdrs);
    }

    /**
     * The field order here, verifier first and then the union, must match xdrout.
     */
    public void xdrin(xdr_basic xdrs) throws IOException {
        ar_verf = new opaque_auth(xdrs);
        ar_u = new accept_reply_u(xdrs);
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
        ar_verf.xdrout(xdrs);
        ar_u.xdrout(xdrs);
    }
}
