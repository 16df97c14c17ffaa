package sun.onc.yp;

import java.io.IOException;

import sun.onc.rpc.xdr_basic;
import sun.onc.rpc.xdr_upcall;

/** Generated type for a ypresp_key_val. */
public class ypresp_key_val
implements xdr_upcall
{
    public ypstat stat;
    public valdat real_val;
    public keydat real_key;

/** Create an <b>out</b> parameter that will receive the result from
 *  from a <b>clnt_service</b> client.
 */
    public ypresp_key_val()
    {}

/** Create an <b>in</b> parameter from an input stream.  This may be
 *  used by service implementers to easily deserialize procedure code
 *  parameters. */
    public ypresp_key_val(xdr_basic xdrs)
    throws IOException
    {
	xdrin(xdrs);
    }

/** Deserialize this object. */
    public void xdrin(xdr_basic xdrs)
    throws IOException
    {
	// On the wire the value comes before the key; changing this order misreads every reply.
	this.stat = new ypstat(xdrs);
	this.real_val = new valdat(xdrs);
	this.real_key = new keydat(xdrs);
    }

/** Serialize this object into the xdr stream. */
    public void xdrout(xdr_basic xdrs)
    throws IOException
    {
	// Writes the same stat, value, key order that xdrin reads.
	this.stat.xdrout(xdrs);
	this.real_val.xdrout(xdrs);
	this.real_key.xdrout(xdrs);
    }
}
