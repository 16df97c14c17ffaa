package sun.onc.rpc;

import java.io.IOException;

/**
 * basic memory growing filter, used by xdrmem_xdrbytes.
 * (think of the class as an xdr stream which keeps all
 * bytes written.)
 */
class xdr_membuf_priv extends xdr_basic {
    // some constants
    static final int MAX_GROW = 4096;

    protected xdr_membuf_priv()
    {
	super();

	// Starts at 4096 bytes; flushbuf grows it.
	outbuffer = new byte[MAX_GROW];
	outindex = 0;
    }

    /**
     * decode from the given input buffer.
     */
    protected xdr_membuf_priv (byte[] buf) throws IOException
    {
	this();

	// buf is used as given, not copied.
	inbuffer = buf;
	inindex = 0;
    }

    protected void reset_inrecord() throws IOException {
	// The memory stream holds a single record, so there is no next one to move to.
	throw new IOException
	    (getClass().getName() +
	     ".reset_inrecord: EOF");
    }

    protected void fillbuf() throws IOException {
	// Input is limited to the given buffer, so reading past its end fails.
	throw new IOException
	    (getClass().getName() +
	     ".fillbuf: EOF");
    }

    public void assert_full_frame() throws IOException {
	if (inindex != inbuffer.length) {
	    System.err.println
		("assert_full_frame: " +
		 "xdrin " + inindex + " of " + inbuffer.length + 
		 " bytes");
	    if (hard_assert_full_frame)
		throw new IOException
		    ("partial frame processed");
	}
    }

    public void reset_outrecord() {
	outindex = 0;
    }

    /**
     * Grows by the current size, at most 4096 per step: 4096 becomes 8192, then 12288, then 16384.
     */
    protected void flushbuf(boolean eor) throws IOException {
	// double the buffer size by (re) allocating a new array
	int grow = outbuffer.length;

	// don't grow too much
	if (grow > MAX_GROW)
	    grow = MAX_GROW;

	// allocate new buffer
	byte[] nbuf = new byte[outbuffer.length + grow];
	System.arraycopy(outbuffer, 0,
			 nbuf, 0,
			 outindex);

	// done
	outbuffer = nbuf;
    }

    public void close() throws IOException {
    }

    // this method should not be called!
    public void send_record() throws IOException {
	// There is no peer. The bytes are read with copy_outbuffer instead.
	throw new IOException
            (getClass().getName() +
             ".send_record: not implemented");
    }

    // copy out the current buffer data.
    public byte[] copy_outbuffer() {
	// return bytes
	if (outbuffer == null)
	    return(new byte[0]);

	// Only the outindex bytes written so far are returned.
	byte[] buf = new byte[outindex];
	System.arraycopy(outbuffer, 0,
			 buf, 0,
			 outindex);
	return(buf);
    }
}
