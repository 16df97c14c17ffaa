package sun.onc.rpc;

import java.io.IOException;

/** Private interface that defines an XDR input routine. */
interface xdrin_upcall_priv
{
    /** Deserialize this object. */
    void xdrin(xdr_basic xdrs)
    throws IOException;
}
