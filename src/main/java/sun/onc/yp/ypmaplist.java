package sun.onc.yp;

import java.io.IOException;

import sun.onc.rpc.xdr_basic;
import sun.onc.rpc.xdr_upcall;

/** Generated type for a ypmaplist. */
public class ypmaplist
implements xdr_upcall
{
    public mapname map;
    /**
     * null ends the list.
     */
    public ypmaplist next;

/** Create an <b>out</b> parameter that will receive the result from
 *  from a <b>clnt_service</b> client.
 */
    public ypmaplist()
    {}

/** Create an <b>in</b> parameter from an input stream.  This may be
 *  used by service implementers to easily deserialize procedure code
 *  parameters. */
    public ypmaplist(xdr_basic xdrs)
    throws IOException
    {
	xdrin(xdrs);
    }

/** Deserialize this object. */
    public void xdrin(xdr_basic xdrs)
    throws IOException
    {
	this.map = new mapname(xdrs);
	// A true pointer flag means another entry follows; each entry recurses once, so stack depth
	// grows with list length.
	this.next = xdrs.xdrin_pointer() ?
	    new ypmaplist(xdrs) : null;
    }

/** Serialize this object into the xdr stream. */
    public void xdrout(xdr_basic xdrs)
    throws IOException
    {
	this.map.xdrout(xdrs);
	xdrs.xdrout_pointer(this.next);
    }
}
