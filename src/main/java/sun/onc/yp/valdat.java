package sun.onc.yp;

import java.io.IOException;

import sun.onc.rpc.xdr_basic;
import sun.onc.rpc.xdr_upcall;

/** Generated type for a valdat. */
public class valdat
implements xdr_upcall
{
    /**
     * The same bound is passed to xdrin_bytes and xdrout_bytes below.
     */
    public static final int YPMAXRECORD = 1024;
    public byte[] data;

/** Create an <b>out</b> parameter that will receive the result from
 *  from a <b>clnt_service</b> client.
 */
    public valdat()
    {}

/** Create an <b>in</b> parameter from an input stream.  This may be
 *  used by service implementers to easily deserialize procedure code
 *  parameters. */
    public valdat(xdr_basic xdrs)
    throws IOException
    {
	xdrin(xdrs);
    }

/** Deserialize this object. */
    public void xdrin(xdr_basic xdrs)
    throws IOException
    {
	this.data = xdrs.xdrin_bytes(YPMAXRECORD);
    }

/** Serialize this object into the xdr stream. */
    public void xdrout(xdr_basic xdrs)
    throws IOException
    {
	xdrs.xdrout_bytes(this.data, YPMAXRECORD);
    }

    public static String ypdata2string(byte[] data)
    {
	// YP data strings may end with a 0x00 byte; strip it.

	int len = data.length;
	if (len > 0) {
	    // Only one trailing zero byte is dropped: {'a','b',0} gives "ab".
	    if (data[len - 1] == '\000') {
		return new String(data, 0, len - 1);
	    }
	}
	return new String(data);
    }

    public static byte[] string2ypdata(String s)
    {
	// Uses the platform default charset, as ypdata2string does, and always appends one zero byte,
	// so "ab" becomes three bytes.
	byte[] bytes = s.getBytes();
	int len = bytes.length;
	byte[] data = new byte[len + 1];
	System.arraycopy(bytes, 0, data, 0, len);
	data[len] = '\000';
	return data;
    }
}
