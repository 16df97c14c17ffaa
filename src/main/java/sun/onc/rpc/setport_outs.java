package sun.onc.rpc;

import java.io.IOException;

/*
 * Used to retrieve the results which come back from a register on the
 * portmapper.
 */
class setport_outs implements xdrin_upcall {
    /**
     * True when the portmapper accepted the mapping.
     */
    boolean val;

    public void xdrin(xdr_basic xdrs) throws IOException
    {
	val = xdrs.xdrin_bool();
    }
}
