package sun.onc.rpc;

import java.io.IOException;

/**
 * this class defines basic functionality needed by all xdr streams.
 * it is quite reasonable to subclass this class.
 *
 * each xdr stream type consists of:
 *      -"in" functions (of the form xdrin_<type>)
 *      -"out" functions (of the form xdrout_<type>)
 * the out functions encode into a local buffer, and the actual
 * i/o is hung off of "send_record()".
 */
public abstract class xdr_basic extends xdr_prim {
    // set this if you want "noisy" xdr traffic.
    protected static boolean trace;

    /**
     * Read by assert_full_frame: true throws on leftover input bytes, false only prints a message.
     */
    protected boolean hard_assert_full_frame = true;
    /* 
       set to "true" so that if a record is only partially
       processed during an in call, an exception will be thrown.
       default is "true".
    */

    // set to true when the close/cleanup routine was called.
    protected boolean close_called = false;

    protected xdr_basic() {
    }

    /** clients should ignore all of the buffering logic displayed
     * here.  it's only here because it's used by the encoding routines.
     * the subclass should take care of implementing input/output,
     * and should do that by "feeding" these supplied buffers.
     */
    protected byte outbuffer[] = null;
    
    // index to append new bytes
    protected int outindex = 0;
    
    // the buffer being decoded
    protected byte inbuffer[] = null;
    
    // next byte to decode
    protected int inindex = 0;

    /**
     * set whether the input should complain if a partial frame is
     * processed.
     */
    public void set_assert_full_frame (boolean tf) {
	hard_assert_full_frame = tf;
    }

    /**
     * get the exception assertion level.
     */
    public boolean get_assert_full_frame () {
	return(hard_assert_full_frame);
    }

    /**
     * close down and clean me up.
     */
    public abstract void close() throws IOException;

    /**
     * try to clean me up.
     * 
     * this ignores exceptions thrown by close
     */
    public void cleanup () {
	// Used by finalize, where a close failure cannot be reported anyway.
	try {
	    close();
	} catch (IOException iogn) {
	}
    }

    /**
     * when I get garbage collected, close down the xdr stream
     * unless that was already done.
     */
    protected void finalize() {
	// clean me up
	if (! close_called)
	    cleanup();
    }

    /**
     * push the encoded record out to the peer.
     */
    public abstract void send_record() throws IOException;

    /**
     * reset the input buffer for the next record.
     */
    protected abstract void reset_inrecord() throws IOException;

    /**
     *  I am running out of bytes to decode, get more
     */
    protected abstract void fillbuf() throws IOException;

    /**
     * complain (or throw an exception) if the input buffer
     * position is different from the end of the buffer.
     */
    public abstract void assert_full_frame() throws IOException;

    /**
     * To be used by subclasses when the output buffer is full
     * and room needs to be made for more bytes.
     * If "true" is given, this is an "end of record" flush.
     */
    protected abstract void flushbuf(boolean eor) throws IOException;

    /**
     * prepare the output buffer for another record
     */
    public abstract void reset_outrecord();

    /**
     * return the given opaque array.
     * trailing pad bytes (to the next word alignment) are skipped.
     * 
     * @param len byte array length
     * @return read byte array
     */
    public byte[] xdrin_opaque(int len) throws IOException {
	int count;
	byte[] buf;

	// Rejects a negative len, including a u_int count above Integer.MAX_VALUE that went negative
	// in a caller's cast.
	if (len < 0)
	    throw new IOException
		(getClass().getName() +
		 ".xdrin_opaque: len == " + len);

	// grow the result as the bytes actually arrive
	buf = new byte[0];
	// Capacity doubles but is capped at len, so a large claimed length costs memory only as data
	// arrives. E.g. len 10000 read in 1024-byte refills grows 1024, 2048, 4096, 8192, then 10000.
	for (count = 0; count < len; ) {
	    // refill input buffer if need be
	    if ((inbuffer == null) ||
		(inindex == inbuffer.length))
		fillbuf();

	    // how much is left?  (be careful of length)
	    int cc = len - count;
	    // Take at most what is buffered now; the rest comes from later refills.
	    if (cc > (inbuffer.length - inindex))
		cc = inbuffer.length - inindex;

	    // make room for the chunk
	    if (count + cc > buf.length) {
		// Computed in long so doubling a large buffer cannot overflow int before the cap at len.
		long nlen = Math.min(Math.max((long)count + cc,
					      (long)buf.length * 2),
				     len);
		byte[] nbuf = new byte[(int)nlen];
		System.arraycopy(buf, 0, nbuf, 0, count);
		buf = nbuf;
	    }

	    // receive chunk
	    System.arraycopy(inbuffer, inindex,
			     buf, count,
			     cc);
			     
	    inindex += cc;

	    // also keep track
	    count += cc;
	}

	// skip trailing bytes; update as I go
	int cc = (BYTES_PER_XDR_UNIT - (len & XDR_UNIT_MASK)) &
	    (BYTES_PER_XDR_UNIT - 1);
	// Pad bytes are skipped without checking their value. E.g. len 5 skips 3 bytes and len 8 skips
	// none. len 0 reads nothing, so inbuffer is never touched.
	for (int i = 0; i < cc; i++) {
	    if (inindex == inbuffer.length)
		fillbuf();

	    // next
	    inindex++;
	}

	return buf;
    }

    /**
     * write the given opaque array
     * trailing zero bytes (to the next word alignment) are written
     * 
     * @param buf byte array to write
     */
    public void xdrout_opaque(byte[] buf) throws IOException 
    {
	// write until no bytes left
	int count;

	// Copies in chunks that fit the free space in outbuffer, flushing when it is full.
	for (count = 0; count < buf.length; ) {
	    // flush if need be
	    if (outindex == outbuffer.length) {
		flushbuf(false);
	    }

	    // max out the buffer
	    int cc = buf.length - count;
	    if ((outindex + cc) > outbuffer.length)
		cc = (outbuffer.length - outindex);

	    for (int i = 0; i < cc; i++)
		outbuffer[outindex + i] = buf[count + i];
 
	    // keep all updated
	    outindex += cc;
	    count += cc;
	}

	// pad with zeros up to the next XDR unit
	for (int i = 0; i < ((BYTES_PER_XDR_UNIT - (buf.length & XDR_UNIT_MASK)) &
			     (BYTES_PER_XDR_UNIT - 1)); i++) {

	    // flush if need be
	    if (outindex == outbuffer.length) {
		flushbuf(false);
	    }
	    
	    // Zero padding to a 4-byte boundary: 5 data bytes get 3 pad bytes, 8 get none.
	    outbuffer[outindex] = 0;

	    outindex++;
	}

    }

    /**
     * a very useful rpc utility.  Turns anything into a byte
     * stream (useful for fixed-length authentication data.)
     * 
     * @param obj object to byte-xdr'ize
     * @return byte array
     */
    public static byte[] xdrmem_xdrbytes (xdrout_upcall_priv obj)
	throws IOException
    {
	xdr_membuf_priv mxdrs = new xdr_membuf_priv();
	obj.xdrout(mxdrs);
	// The result is trimmed to the bytes actually encoded, not the buffer's capacity.
	byte xbuf[] = new byte[mxdrs.outindex];
	System.arraycopy(mxdrs.outbuffer, 0, xbuf, 0, xbuf.length);
	return xbuf;

    }

    /**
     * read an array count
     * 
     * @return array count integer
     */
    public int xdrin_array_count() throws IOException {
	// Counts above Integer.MAX_VALUE come back negative after the cast.
	return((int)xdrin_u_int());
    }

    /**
     * write an array count
     * 
     * @param len array length count
     */
    public void xdrout_array_count(int len) throws IOException {
	xdrout_u_int(len);
    }

    /**
     * write a counted array of objects.
     * 
     * @param arr array of "dumpable" objects
     */
    public void xdrout_array(xdrout_upcall_priv [] arr) throws IOException 
     {
	// Writes the count, then each element in order, so readers must take the count first.
	// write array length
	xdrout_u_int(arr.length);

	// write elements
	for (int i = 0; i < arr.length; i++)
	    arr[i].xdrout (this);
    }

    /**
     * reads a counted byte array with length <= max.
     * 
     * @param max max length of array
     * @return byte array read (length <= max)
     */
    public byte[] xdrin_bytes(long max)
	throws IOException
    {
	// grab length
	long len = xdrin_u_long();

	// Checked before any data is read, so an oversized length fails without allocating.
	if (len > max)
	    throw new IOException("len > max");

	// read bytes
	return xdrin_opaque((int)len);
    }

    /**
     * writes a counted byte array with length <= max.
     * 
     * @param buf byte array to write
     * @param max max length to write
     */
    public void xdrout_bytes(byte[] buf, long max)
	throws IOException
    {
	// Nothing is written when buf is too long, so the record is left unchanged.
	if (buf.length > max)
	    throw new IOException("buf.length > max");

	// write length
	xdrout_u_long(buf.length);

	// write bytes
	xdrout_opaque(buf);
    }

    /**
     * input variable length (unknown max length) array of bytes
     * 
     * @return byte array read from stream
     */
    public byte[] xdrin_bytes()
	throws IOException
    {
	// grab length
	long len = xdrin_u_long();

	// Above this limit the cast to int would go negative.
	if (len > Integer.MAX_VALUE)
	    throw new IOException("len > Integer.MAX_VALUE");

	// read bytes
	return xdrin_opaque((int)len);
    }

    /**
     * writes a counted byte array.
     * 
     * @param buf byte array to write
     */
    public void xdrout_bytes(byte[] buf)
	throws IOException
    {
	// write length
	xdrout_u_long(buf.length);

	// write bytes
	xdrout_opaque(buf);
    }

    // pointer handling.
    // pointers can be thought of as "optional data":
    // a bool value followed by the data if it is present.

    /**
     * read in a "pointer" code.
     * 
     * @return true if a value follows
     */
    public boolean xdrin_pointer () throws IOException {
	return xdrin_bool();
    }

    /**
     * compliment of "xdrin_pointer": writes the presence flag
     * and, if not null, the object.
     */
    public void xdrout_pointer(xdrout_upcall_priv xobj)
	throws IOException
    {
	// place either a bool or a pointer
	if (xobj != null) {
	    // When present, TRUE (4 bytes) is followed by the object; when absent, FALSE is written
	    // alone.
	    xdrout_bool(true);
	    xobj.xdrout(this);
	} else {
	    xdrout_bool(false);
	}
    }

    /**
     * decoding entry point
     * 
     * @return inputted string
     */
    public String xdrin_string() throws IOException {
	int len = (int)xdrin_u_int();
	// Strings over 5000 bytes are refused. A count above Integer.MAX_VALUE casts negative, passes
	// this check, and is then rejected by xdrin_opaque.
	if (len > 5000) {
	    throw new IOException
		(getClass().getName() + 
		 ".xdrin_string: len == " + len);
	}

	byte[] buf = xdrin_opaque(len);
	// Decoded with the platform default charset, the same one getBytes uses in xdrout_string, so
	// both ends must agree on it.
	return new String(buf);
    }

    /**
     * encoding entry point
     * 
     * @param str string to write to stream
     */
    public void xdrout_string(String str) throws IOException
    {
	// the count must be the number of encoded bytes
	byte[] bytes = str.getBytes();
	// E.g. in UTF-8, "é" is one char but gives a count of 2.
	xdrout_u_int(bytes.length);
	xdrout_opaque(bytes);
    }
}
