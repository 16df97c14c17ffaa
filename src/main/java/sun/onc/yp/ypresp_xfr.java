package sun.onc.yp;

import java.io.IOException;

import sun.onc.rpc.xdr_basic;
import sun.onc.rpc.xdr_upcall;

/** Generated type for a ypresp_xfr. */
public class ypresp_xfr
implements xdr_upcall
{
    /**
     * The transid of the request, an unsigned 32-bit value held in a long.
     */
    public long transid;
    /**
     * The transfer status: 1 succeeded, others are the server's reasons for failing.
     */
    public int xfrstat;

/** Create an <b>out</b> parameter that will receive the result from
 *  from a <b>clnt_service</b> client.
 */
    public ypresp_xfr()
    {}

/** Create an <b>in</b> parameter from an input stream.  This may be
 *  used by service implementers to easily deserialize procedure code
 *  parameters. */
    public ypresp_xfr(xdr_basic xdrs)
    throws IOException
    {
	xdrin(xdrs);
    }

/** Deserialize this object. */
    public void xdrin(xdr_basic xdrs)
    throws IOException
    {
	this.transid = xdrs.xdrin_u_int();
	this.xfrstat = xdrs.xdrin_enum();
    }

/** Serialize this object into the xdr stream. */
    public void xdrout(xdr_basic xdrs)
    throws IOException
    {
	xdrs.xdrout_u_int(this.transid);
	xdrs.xdrout_enum(this.xfrstat);
    }
}
