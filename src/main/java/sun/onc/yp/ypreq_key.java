package sun.onc.yp;

import java.io.IOException;

import sun.onc.rpc.xdr_basic;
import sun.onc.rpc.xdr_upcall;

/** Generated type for a ypreq_key. */
public class ypreq_key
implements xdr_upcall
{
    public domainname domain;
    public mapname map;
    public keydat key;

/** Create an <b>out</b> parameter that will receive the result from
 *  from a <b>clnt_service</b> client.
 */
    public ypreq_key()
    {}

/** Create an <b>in</b> parameter from an input stream.  This may be
 *  used by service implementers to easily deserialize procedure code
 *  parameters. */
    public ypreq_key(xdr_basic xdrs)
    throws IOException
    {
	xdrin(xdrs);
    }

/** Deserialize this object. */
    public void xdrin(xdr_basic xdrs)
    throws IOException
    {
	// Wire order is domain, map, key; xdrout writes the same order.
	this.domain = new domainname(xdrs);
	this.map = new mapname(xdrs);
	this.key = new keydat(xdrs);
    }

/** Serialize this object into the xdr stream. */
    public void xdrout(xdr_basic xdrs)
    throws IOException
    {
	// All three fields must be set before writing, or this throws NullPointerException.
	this.domain.xdrout(xdrs);
	this.map.xdrout(xdrs);
	this.key.xdrout(xdrs);
    }
}
