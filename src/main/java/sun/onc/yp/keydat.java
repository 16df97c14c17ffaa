package sun.onc.yp;

import java.io.IOException;

import sun.onc.rpc.xdr_basic;
import sun.onc.rpc.xdr_upcall;

/** Generated type for a keydat. */
public class keydat
implements xdr_upcall
{
    /**
     * Opaque bytes, not a string; valdat.ypdata2string turns them into text.
     */
    public byte[] data;

/** Create an <b>out</b> parameter that will receive the result from
 *  from a <b>clnt_service</b> client.
 */
    public keydat()
    {}

/** Create an <b>in</b> parameter from an input stream.  This may be
 *  used by service implementers to easily deserialize procedure code
 *  parameters. */
    public keydat(xdr_basic xdrs)
    throws IOException
    {
	xdrin(xdrs);
    }

/** Deserialize this object. */
    public void xdrin(xdr_basic xdrs)
    throws IOException
    {
	// YPMAXRECORD is the length bound; xdrout passes the same bound so both directions agree.
	this.data = xdrs.xdrin_bytes(valdat.YPMAXRECORD);
    }

/** Serialize this object into the xdr stream. */
    public void xdrout(xdr_basic xdrs)
    throws IOException
    {
	xdrs.xdrout_bytes(this.data, valdat.YPMAXRECORD);
    }
}
