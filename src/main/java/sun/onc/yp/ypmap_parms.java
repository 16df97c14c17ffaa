package sun.onc.yp;

import java.io.IOException;

import sun.onc.rpc.xdr_basic;
import sun.onc.rpc.xdr_upcall;

/** Generated type for a ypmap_parms. */
public class ypmap_parms
implements xdr_upcall
{
    public domainname domain;
    public mapname map;
    /**
     * Holds an unsigned 32-bit value, so it needs a long.
     */
    public long ordernum;
    public peername peer;

/** Create an <b>out</b> parameter that will receive the result from
 *  from a <b>clnt_service</b> client.
 */
    public ypmap_parms()
    {}

/** Create an <b>in</b> parameter from an input stream.  This may be
 *  used by service implementers to easily deserialize procedure code
 *  parameters. */
    public ypmap_parms(xdr_basic xdrs)
    throws IOException
    {
	xdrin(xdrs);
    }

/** Deserialize this object. */
    public void xdrin(xdr_basic xdrs)
    throws IOException
    {
	// Fields are read in wire order: domain, map, ordernum, peer; xdrout must keep the same order.
	this.domain = new domainname(xdrs);
	this.map = new mapname(xdrs);
	this.ordernum = xdrs.xdrin_u_int();
	this.peer = new peername(xdrs);
    }

/** Serialize this object into the xdr stream. */
    public void xdrout(xdr_basic xdrs)
    throws IOException
    {
	// Every object field must be set, or this throws NullPointerException.
	this.domain.xdrout(xdrs);
	this.map.xdrout(xdrs);
	xdrs.xdrout_u_int(this.ordernum);
	this.peer.xdrout(xdrs);
    }
}
