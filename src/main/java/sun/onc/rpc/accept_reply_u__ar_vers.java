/*
 * Holds the low and high bounds of a version range, which are read and written as two u_long
 * values.
 */
package sun.onc.rpc;

import java.io.IOException;

class accept_reply_u__ar_vers implements xdr_upcall {
    public long low;
    public long high;

    public accept_reply_u__ar_vers() {
    }

    public accept_reply_u__ar_vers(xdr_basic xdrs) throws IOException {
        xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
        // Low comes before high, and xdrout keeps the same order so that the two methods stay
        // symmetric.
        low = xdrs.xdrin_u_long();
        high = xdrs.xdrin_u_long();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
        xdrs.xdrout_u_long(low);
        xdrs.xdrout_u_long(high);
    }
}
