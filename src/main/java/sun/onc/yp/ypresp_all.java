package sun.onc.yp;

import java.io.IOException;

import sun.onc.rpc.xdr_basic;
import sun.onc.rpc.xdr_upcall;

/** Generated type for a ypresp_all.
 *   The entries of the map are collected as Java strings in the
 *   <b>key</b> and <b>val</b> arrays.
 */
public class ypresp_all
implements xdr_upcall
{
    public ypstat stat;
    public String[] key;    // real keys; leave xdr types out of them
    public String[] val;    // real vals

    /**
     * Number of filled slots; key and val may be longer until xdrin trims them.
     */
    private int count;

/** Create an <b>out</b> parameter that will receive the result from
 *  from a <b>clnt_service</b> client.
 */
    public ypresp_all()
    {}

/** Create an <b>in</b> parameter from an input stream.  This may be
 *  used by service implementers to easily deserialize procedure code
 *  parameters. */
    public ypresp_all(xdr_basic xdrs)
    throws IOException
    {
	xdrin(xdrs);
    }

/** Deserialize this object. */
    public void xdrin(xdr_basic xdrs)
    throws IOException
    {
	boolean do_upcall = true;
	this.stat = new ypstat();
	this.count = 0;
	this.key = new String[0];
	this.val = new String[0];
	// Stays 2 unless an entry reports a status other than 1 or 2.
	this.stat.value = 2; // no more entries
	// Each true flag comes before one key-value entry; false ends the stream.
	while (xdrs.xdrin_bool()) {
	    ypresp_key_val kv = new ypresp_key_val(xdrs);
	    switch (kv.stat.value) {
	    case 1: // entry found
		if (do_upcall) {
		    // Once process_entry returns false, later entries are still read so the stream stays
		    // aligned, but they are no longer collected.
		    do_upcall = process_entry(kv);
		}
		break;
	    case 2: // no more entries; the end is told below
		break;
	    default:
		System.out.println("status " + kv.stat.value);
		// Keeps the error status; the loop goes on reading until the stream ends.
		this.stat.value = kv.stat.value;
		break;
	    }
	}
	// The server may end the stream without a "no more entries" entry, so the end of the list
	// is told here, once the stream has ended.
	if (do_upcall) {
	    process_entry(null);
	}
	String[] t;
	// Trims so key.length and val.length equal count; 5 entries leave capacity 8, trimmed to 5.
	if (this.count != this.key.length) {
	    // trim the arrays down
	    t = new String[count];
	    System.arraycopy(key, 0, t, 0, count);
	    key = t;
	    t = new String[count];
	    System.arraycopy(val, 0, t, 0, count);
	    val = t;
	}
    }

/** Serialize this object into the xdr stream. */
    public void xdrout(xdr_basic xdrs)
    throws IOException
    {
	// This type can only be read; writing always throws.
	throw new IOException("xdrout not implemented");
    }

    /**
     * Public so a subclass can handle each entry; returning false stops collection.
     */
    public boolean process_entry(ypresp_key_val kv)
    {
	if (kv == null) {
	    // notice that for the end of the list we do not check if
	    // the client wants to break the loop
	    return true;
	}
	String[] t;
	if (this.count == 0) {
	    this.key = new String[1];
	    this.val = new String[1];
	}
	else if (this.count >= this.key.length) {
	    // Capacity runs 1, 2, 4, 8 as entries arrive.
	    int grow = this.count * 2;
	    t = new String[grow];
	    System.arraycopy(key, 0, t, 0, count);
	    key = t;
	    t = new String[grow];
	    System.arraycopy(val, 0, t, 0, count);
	    val = t;
	}
	this.key[this.count] = valdat.ypdata2string(kv.real_key.data);
	this.val[this.count] = valdat.ypdata2string(kv.real_val.data);
	count += 1;
	return true;
    }
}
