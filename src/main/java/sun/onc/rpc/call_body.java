/*
 * Holds the body of an RPC call: the RPC version, program, version and procedure numbers, then a
 * credential and a verifier.
 */
package sun.onc.rpc;

import java.io.IOException;

class call_body implements xdr_upcall {
    public long cb_rpcvers;
    public long cb_prog;
    public long cb_vers;
    public long cb_proc;
    public opaque_auth cb_cred;
    public opaque_auth cb_verf;

    public call_body() {
    }

    public call_body(xdr_basic xdrs) throws IOException {
        xdrin(xdrs);
    }

    /**
     * Reads the fields in the same order that xdrout writes them. Reordering either method would
     * break round-tripping.
     */
    public void xdrin(xdr_basic xdrs) throws IOException {
        cb_rpcvers = xdrs.xdrin_u_long();
        cb_prog = xdrs.xdrin_u_long();
        cb_vers = xdrs.xdrin_u_long();
        cb_proc = xdrs.xdrin_u_long();
        cb_cred = new opaque_auth(xdrs);
        cb_verf = new opaque_auth(xdrs);
    }

    /**
     * Both cb_cred and cb_verf must be set before encoding, because the default constructor leaves
     * them null.
     */
    public void xdrout(xdr_basic xdrs) throws IOException {
        xdrs.xdrout_u_long(cb_rpcvers);
        xdrs.xdrout_u_long(cb_prog);
        xdrs.xdrout_u_long(cb_vers);
        xdrs.xdrout_u_long(cb_proc);
        cb_cred.xdrout(xdrs);
        cb_verf.xdrout(xdrs);
    }
}
