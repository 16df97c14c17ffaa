/*
 * Decodes and encodes the body of an accepted reply as a union selected by the accept status.
 */
package sun.onc.rpc;

import java.io.IOException;

class accept_reply_u implements xdr_upcall {
    public accept_stat ar_stat;
    public accept_reply_u__ar_vers ar_stat__ar_vers;

    public accept_reply_u() {
    }

    public accept_reply_u(xdr_basic xdrs) throws IOException {
        xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
        ar_stat = new accept_stat(xdrs);
        // Only PROG_MISMATCH carries a body, the supported version range. Every other status
        // leaves ar_stat__ar_vers null.
        switch (ar_stat.value) {
        case accept_stat.PROG_MISMATCH:
            ar_stat__ar_vers = new accept_reply_u__ar_vers(xdrs);
            break;
        default:
            break;
        }
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
        ar_stat.xdrout(xdrs);
        // Before encoding a PROG_MISMATCH status, ar_stat__ar_vers must be set, because it is
        // written without a null check.
        switch (ar_stat.value) {
        case accept_stat.PROG_MISMATCH:
            ar_stat__ar_vers.xdrout(xdrs);
            break;
        default:
            break;
        }
    }
}
