package sun.onc.yp;

import java.io.IOException;

import sun.onc.rpc.xdr_basic;
import sun.onc.rpc.xdr_upcall;

/** Generated type for a domainname. */
public class domainname
implements xdr_upcall
{
    /**
     * Sent as one XDR string; null until xdrin runs or the caller sets it.
     */
    public String data;

/** Create an <b>out</b> parameter that will receive the result from
 *  from a <b>clnt_service</b> client.
 */
    public domainname()
    {}

/** Create an <b>in</b> parameter from an input stream.  This may be
 *  used by service implementers to easily deserialize procedure code
 *  parameters. */
    public domainname(xdr_basic xdrs)
    throws IOException
    {
	// Reads at once, so the stream must be positioned at this string.
	xdrin(xdrs);
    }

/** Deserialize this object. */
    public void xdrin(xdr_basic xdrs)
    throws IOException
    {
	this.data = xdrs.xdrin_string();
    }

/** Serialize this object into the xdr stream. */
    public void xdrout(xdr_basic xdrs)
    throws IOException
    {
	xdrs.xdrout_string(this.data);
    }
}
