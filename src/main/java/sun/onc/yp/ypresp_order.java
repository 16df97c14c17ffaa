package sun.onc.yp;

import java.io.IOException;

import sun.onc.rpc.xdr_basic;
import sun.onc.rpc.xdr_upcall;

/** Generated type for a ypresp_order. */
public class ypresp_order
implements xdr_upcall
{
    public ypstat stat;
    /**
     * Holds an unsigned 32-bit value, so it needs a long.
     */
    public long ordernum;

/** Create an <b>out</b> parameter that will receive the result from
 *  from a <b>clnt_service</b> client.
 */
    public ypresp_order()
    {}

/** Create an <b>in</b> parameter from an input stream.  This may be
 *  used by service implementers to easily deserialize procedure code
 *  parameters. */
    public ypresp_order(xdr_basic xdrs)
    throws IOException
    {
	xdrin(xdrs);
    }

/** Deserialize this object. */
    public void xdrin(xdr_basic xdrs)
    throws IOException
    {
	this.stat = new ypstat(xdrs);
	this.ordernum = xdrs.xdrin_u_int();
    }

/** Serialize this object into the xdr stream. */
    public void xdrout(xdr_basic xdrs)
    throws IOException
    {
	this.stat.xdrout(xdrs);
	xdrs.xdrout_u_int(this.ordernum);
    }
}
