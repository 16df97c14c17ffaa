package sun.onc.yp;

import java.io.IOException;

import sun.onc.rpc.xdr_basic;
import sun.onc.rpc.xdr_upcall;

/** Utility type used as an <b>out</b> parameter for procedures that
 *  return a boolean. */
class bool_out
implements xdr_upcall
{
    /**
     * false until xdrin runs; the procedure call fills it from the reply's XDR boolean.
     */
    public boolean val;

/** Create an <b>out</b> parameter that will receive the result from
 *  from a <b>clnt_service</b> client.
 */
    public bool_out()
    {}

/** Create an <b>in</b> parameter from an input stream.  This may be
 *  used by service implementers to easily deserialize procedure code
 *  parameters. */
    public bool_out(xdr_basic xdrs)
    throws IOException
    {
	// Reads at once, so the stream must be positioned at the boolean.
	xdrin(xdrs);
    }

/** Deserialize this object. */
    public void xdrin(xdr_basic xdrs)
    throws IOException
    {
	this.val = xdrs.xdrin_bool();
    }

/** Serialize this object into the xdr stream. */
    public void xdrout(xdr_basic xdrs)
    throws IOException
    {
	xdrs.xdrout_bool(this.val);
    }
}
