package sun.onc.yp;

import java.io.IOException;

import sun.onc.rpc.xdr_basic;
import sun.onc.rpc.xdr_upcall;

/** Generated type for a ypresp_maplist. */
public class ypresp_maplist
implements xdr_upcall
{
    public ypstat stat;
    public ypmaplist maps;

/** Create an <b>out</b> parameter that will receive the result from
 *  from a <b>clnt_service</b> client.
 */
    public ypresp_maplist()
    {}

/** Create an <b>in</b> parameter from an input stream.  This may be
 *  used by service implementers to easily deserialize procedure code
 *  parameters. */
    public ypresp_maplist(xdr_basic xdrs)
    throws IOException
    {
	xdrin(xdrs);
    }

/** Deserialize this object. */
    public void xdrin(xdr_basic xdrs)
    throws IOException
    {
	// The status comes first; the list follows only when the pointer flag is true, otherwise maps
	// is null.
	this.stat = new ypstat(xdrs);
	this.maps = xdrs.xdrin_pointer() ?
	    new ypmaplist(xdrs) : null;
    }

/** Serialize this object into the xdr stream. */
    public void xdrout(xdr_basic xdrs)
    throws IOException
    {
	this.stat.xdrout(xdrs);
	// stat must be set before writing, or this throws NullPointerException.
	xdrs.xdrout_pointer(this.maps);
    }
}
