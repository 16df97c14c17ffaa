package sun.onc.rpc;

import java.io.IOException;

/** Private interface that defines an XDR output routine. */
interface xdrout_upcall_priv
{
    /** Serialize this object into the xdr stream. */
    void xdrout(xdr_basic xdrs)
    throws IOException;
}
