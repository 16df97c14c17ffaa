package sun.onc.yp;

import java.io.IOException;

import sun.onc.rpc.xdr_basic;
import sun.onc.rpc.xdr_upcall;

/** Generated type for a ypstat. */
public class ypstat
implements xdr_upcall
{
    /**
     * 1 true, 2 no more entries, 0 false; the errors are negative: -1 no such map, -2 no such
     * domain, -3 no such key, -4 bad operation, -5 bad database, -6 server error, -7 bad
     * arguments, -8 version mismatch.
     */
    public int value;

/** Create an <b>out</b> parameter that will receive the result from
 *  from a <b>clnt_service</b> client.
 */
    public ypstat()
    {}

/** Create an <b>in</b> parameter from an input stream.  This may be
 *  used by service implementers to easily deserialize procedure code
 *  parameters. */
    public ypstat(xdr_basic xdrs)
    throws IOException
    {
	xdrin(xdrs);
    }

/** Deserialize this object. */
    public void xdrin(xdr_basic xdrs)
    throws IOException
    {
	this.value = xdrs.xdrin_enum();
    }

/** Serialize this object into the xdr stream. */
    public void xdrout(xdr_basic xdrs)
    throws IOException
    {
	xdrs.xdrout_enum(this.value);
    }
}
