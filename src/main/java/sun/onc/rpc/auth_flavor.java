/*
 * Holds an authentication flavor code as a plain XDR enum value.
 */
package sun.onc.rpc;

import java.io.IOException;

public class auth_flavor implements xdr_upcall {
    public static final int AUTH_NONE = 0;
    public static final int AUTH_SYS = 1;
    public int value;

    public auth_flavor() {
    }

    public auth_flavor(xdr_basic xdrs) throws IOException {
        xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
        // The value read is not checked against AUTH_NONE or AUTH_SYS, so any number is kept as it
        // is.
        value = xdrs.xdrin_enum();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
        xdrs.xdrout_enum(value);
    }
}
