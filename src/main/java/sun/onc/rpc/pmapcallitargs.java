/*
 * Holds a program, version and procedure number, followed by arguments that are already encoded as
 * opaque bytes.
 */
package sun.onc.rpc;

import java.io.IOException;

public class pmapcallitargs implements xdr_upcall {
    public long prog;
    public long vers;
    public long proc;
    public byte[] args;

    public pmapcallitargs() {
    }

    public pmapcallitargs(xdr_basic xdrs) throws IOException {
        xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
        prog = xdrs.xdrin_u_long();
        vers = xdrs.xdrin_u_long();
        proc = xdrs.xdrin_u_long();
        // No size limit is passed here, unlike opaque_auth, which limits its body to
        // MAX_AUTH_BYTES.
        args = xdrs.xdrin_bytes();
    }

    /**
     * Writes the fields in the same order that xdrin reads them, and args must be set first.
     */
    public void xdrout(xdr_basic xdrs) throws IOException {
        xdrs.xdrout_u_long(prog);
        xdrs.xdrout_u_long(vers);
        xdrs.xdrout_u_long(proc);
        xdrs.xdrout_bytes(args);
    }
}
