/*
 * Holds the message type code, where CALL is 0 and REPLY is 1.
 */
package sun.onc.rpc;

import java.io.IOException;

class msg_type implements xdr_upcall {
    public static final int CALL = 0;
    public static final int REPLY = 1;
    public int value;

    public msg_type() {
    }

    public msg_type(xdr_basic xdrs) throws IOException {
        xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
        // The value read is not checked, so codes other than CALL and REPLY are kept.
        value = xdrs.xdrin_enum();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
        xdrs.xdrout_enum(value);
    }
}
