/*
 * Holds an authentication flavor plus an opaque body of at most MAX_AUTH_BYTES bytes.
 */
package sun.onc.rpc;

import java.io.IOException;

class opaque_auth implements xdr_upcall {
    public static final int MAX_AUTH_BYTES = 400;
    public auth_flavor auth_flavor;
    public byte[] auth;

    public opaque_auth() {
    }

    /**
     * Builds a credential of the given flavor with an empty body. For example,
     * opaque_auth(auth_flavor.AUTH_NONE) encodes as the flavor followed by zero bytes.
     */
    public opaque_auth(int flavor) {
        auth_flavor = new auth_flavor();
        auth_flavor.value = flavor;
        auth = new byte[0];
    }

    public opaque_auth(xdr_basic xdrs) throws IOException {
        xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
        auth_flavor = new auth_flavor(xdrs);
        auth = xdrs.xdrin_bytes(MAX_AUTH_BYTES);
    }

    /**
     * Needs auth_flavor and auth to be set, which the no-argument constructor does not do.
     */
    public void xdrout(xdr_basic xdrs) throws IOException {
        auth_flavor.xdrout(xdrs);
        xdrs.xdrout_bytes(auth, MAX_AUTH_BYTES);
    }
}
