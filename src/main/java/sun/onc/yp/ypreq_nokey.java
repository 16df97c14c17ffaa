package sun.onc.yp;

import java.io.IOException;

import sun.onc.rpc.xdr_basic;
import sun.onc.rpc.xdr_upcall;

/** Generated type for a ypreq_nokey. */
public class ypreq_nokey
implements xdr_upcall
{
    public domainname domain;
    public mapname map;

/** Create an <b>out</b> parameter that will receive the result from
 *  from a <b>clnt_service</b> client.
 */
    public ypreq_nokey()
    {}

/** Create an <b>in</b> parameter from an input stream.  This may be
 *  used by service implementers to easily deserialize procedure code
 *  parameters. */
    public ypreq_nokey(xdr_basic xdrs)
    throws IOException
    {
	xdrin(xdrs);
    }

/** Deserialize this object. */
    public void xdrin(xdr_basic xdrs)
    throws IOException
    {
	// Wire order is domain, then map; xdrout writes the same order.
	this.domain = new domainname(xdrs);
	this.map = new mapname(xdrs);
    }

/** Serialize this object into the xdr stream. */
    public void xdrout(xdr_basic xdrs)
    throws IOException
    {
	// Both fields must be set before writing, or this throws NullPointerException.
	this.domain.xdrout(xdrs);
	this.map.xdrout(xdrs);
    }
}
