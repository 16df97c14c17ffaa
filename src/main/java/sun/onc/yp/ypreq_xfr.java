package sun.onc.yp;

import java.io.IOException;

import sun.onc.rpc.xdr_basic;
import sun.onc.rpc.xdr_upcall;

/** Generated type for a ypreq_xfr. */
public class ypreq_xfr
implements xdr_upcall
{
    public ypmap_parms map_parms;
    /**
     * transid, prog and port are unsigned 32-bit values held in longs.
     */
    public long transid;
    public long prog;
    public long port;

/** Create an <b>out</b> parameter that will receive the result from
 *  from a <b>clnt_service</b> client.
 */
    public ypreq_xfr()
    {}

/** Create an <b>in</b> parameter from an input stream.  This may be
 *  used by service implementers to easily deserialize procedure code
 *  parameters. */
    public ypreq_xfr(xdr_basic xdrs)
    throws IOException
    {
	xdrin(xdrs);
    }

/** Deserialize this object. */
    public void xdrin(xdr_basic xdrs)
    throws IOException
    {
	// map_parms comes first on the wire, then the three integers in this order.
	this.map_parms = new ypmap_parms(xdrs);
	this.transid = xdrs.xdrin_u_int();
	this.prog = xdrs.xdrin_u_int();
	this.port = xdrs.xdrin_u_int();
    }

/** Serialize this object into the xdr stream. */
    public void xdrout(xdr_basic xdrs)
    throws IOException
    {
	this.map_parms.xdrout(xdrs);
	xdrs.xdrout_u_int(this.transid);
	xdrs.xdrout_u_int(this.prog);
	xdrs.xdrout_u_int(this.port);
    }
}
