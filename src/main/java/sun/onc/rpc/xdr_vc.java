package sun.onc.rpc;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/** Subclass for an XDR input and output stream attached (exclusively)
 *  to a connection-oriented <b>Socket</b> object. */
public class xdr_vc
extends xdr_basic
{
    /**
     * Static, so it switches socket open and close messages for every instance at once, separately
     * from trace.
     */
    static boolean vc_trace = false;

    private Socket peer;
    /**
     * True only when this object opened the socket itself; only then does close() close it.
     */
    private boolean my_peer;

    /**
     * Bit 31 of a record header marks the last fragment of a record.
     */
    static final long LAST_FRAG = 0xffffffff80000000L;
    /**
     * The low 31 bits of a header give the fragment length in bytes.
     */
    static final long SIZE_MASK = 0x7fffffffL;
    private boolean in_lastfrag;

    /**
     * Reused for every header, so each fragment read allocates only its payload buffer.
     */
    private byte[] hbuf; // 4 bytes for header

    static final int VC_BUFSIZ = 1024;

/** Create an xdr_vc for a TCP connection to a named <b>host</b>.
 *
 * @param server	The name of the host to connect to.
 * @param portnum	The port number to connect to.
 *
 * @exception IOException	A communication failure occurs when
 *				reading or writing from this stream.
 */
    public xdr_vc(String server, int portnum)
    throws IOException
    {
	if (trace)
	    System.err.println(
		getClass().getName() + ": server \"" + server + "\"" +
		" port " + portnum);

	if ((server == null) || (server.length() == 0)) {
	    throw new IOException("null/empty server name");
	}

	try {
	    if (vc_trace)
		System.err.println("xdr_vc: creating Socket(" +
		server + ", " + portnum + ")");
	    Socket s = new Socket(server, portnum);
	    if (vc_trace)
		System.err.println("xdr_vc: socket created, local: " +
		s.getLocalPort());
	    // true: this object owns the socket and closes it in close().
	    init(s, true);
	}
	catch (Throwable e) {
	    System.err.println("xdr_vc: got exception");
	    e.printStackTrace();
	    // Any failure, including unchecked ones, reaches callers as this IOException; the details
	    // go only to stderr.
	    throw new IOException("xdr_vc");
	}
    }

/** Create an xdr_vc for a TCP using a pre-existing socket, which
 *  has typically been accepted by a network listener.
 */
    public xdr_vc(Socket so)
    {
	super();
	// false: the caller keeps ownership of the accepted socket, so close() leaves it open.
	init(so, false);
    }

/** Internal utility for initialization.  Should be overridden
 *  in subclasses to call <b>init()</b> and to perform additional
 *  work if necessary.
 */
    protected void init(Socket so, boolean my_so)
    {
	outbuffer = new byte[VC_BUFSIZ];
	outindex = 0;
	reset_inrecord();
	// Leaves outindex at 4, which overrides the 0 above and keeps the first four bytes free for
	// the header that flushbuf writes.
	reset_outrecord();
	peer = so;
	my_peer = my_so;
	hbuf = new byte[4];
    }

    public void close()
    throws IOException
    {
	if (trace)
	    System.err.println(getClass().getName() +
		".close: call");
	close_called = true;
	if (my_peer) {
	    if (vc_trace)
		System.err.println("xdr_vc: closing socket, local: " +
		peer.getLocalPort());
	    peer.close();
	}
	// Nulled even when the socket is not owned, so any later read or write fails with
	// NullPointerException.
	peer = null;
    }

    protected void reset_inrecord()
    {
	in_lastfrag = false;
	inbuffer = null;
	inindex = 0;
    }

    protected void fillbuf()
    throws IOException
    {
	if (trace)
	    System.err.println(getClass().getName() +
		".fillbuf: reading header bytes");
	// The last fragment of this record was already read; reset_inrecord must run before the next
	// record.
	if (in_lastfrag) {
	    // means the user called xdrin_* again after reading
	    // the last record; assume it is a protocol error
	    throw new IOException("fillbuf after LASTFRAG");
	}
	mread(peer.getInputStream(), hbuf);
	long header = xdr_prim.nu4tol(hbuf);
	// Example: header 0x80000010 gives payload 16 with in_lastfrag true.
	int payload = (int) (header & SIZE_MASK);
	in_lastfrag = (header & LAST_FRAG) != 0;
	if (trace)
	    System.err.print(getClass().getName() +
		".fillbuf: payload ");
	if (trace)
	    System.err.println(payload);
	if (trace)
	    System.err.print(getClass().getName() +
		".fillbuf: lastfrag ");
	if (trace)
	    System.err.println(in_lastfrag);
	// The returned array is exactly payload bytes long, which assert_full_frame relies on.
	inbuffer = mread_frag(peer.getInputStream(), payload);
	inindex = 0;
	if (trace) {
	    System.err.print(getClass().getName() +
		".fillbuf: read ");
	    System.err.println(payload + " data bytes:");
	    for (int i = 0; i < payload; i++) {
	        int val = inbuffer[i];
	        if (val < 0) {
		    // Java bytes are signed; this shows them as 0 to 255.
		    val += 256;
	        }
	        System.err.print(val + " ");
	    }
	    System.err.println();
	}
    }

    public void assert_full_frame()
    throws IOException
    {
	// Unless hard_assert_full_frame is set, these checks only log.
	if (! in_lastfrag) {
	    System.err.println("assert_full_frame: xdrin last frag not read");
	    if (hard_assert_full_frame)
		throw new IOException("last frag not processed");
	}
	if (inindex != inbuffer.length) {
	    System.err.println("assert_full_frame: xdrin " + inindex + " of " +
		inbuffer.length + " bytes");
	    if (hard_assert_full_frame)
		throw new IOException("partial frame processed");
	}
    }

    public void reset_outrecord()
    {
	outindex = 4;
    }

    protected void flushbuf(boolean eor)
    throws IOException
    {
	// The first four bytes of outbuffer hold the header, so they are not part of the payload.
	int payload = outindex - 4;
	long header = payload;
	if (eor) {
	    header |= xdr_vc.LAST_FRAG;
	}
	// Writes the header into the reserved front slot, which leaves the index just after it, ready
	// for the next fragment.
	outindex = 0;
	xdrout_u_long(header);
	peer.getOutputStream().write(outbuffer, 0, payload + 4);
	if (trace) {
	    System.err.print(getClass().getName() +
		".flushbuf: wrote ");
	    System.err.println(payload + " + 4 bytes:");
	    System.err.print("[ ");
	    for (int i = 0; i < payload; i++) {
	        int val = outbuffer[4 + i];
	        if (val < 0) {
		    val += 256;
	        }
	        System.err.print(Integer.toString(val, 16) + " ");
	    }
	    System.err.println(" ]");
	}
    }

    public void send_record()
    throws IOException
    {
	flushbuf(true);
	// The next record starts at offset 4 again.
	reset_outrecord();
    }

    /*
     * Read a fragment of len bytes, growing the buffer only as the
     * data actually arrives.
     */
    private static byte[] mread_frag(InputStream is, int len)
    throws IOException
    {
	// Starts at most VC_BUFSIZ and doubles as bytes arrive, so a large header length is not
	// allocated before the data exists. Example: 5000 bytes grows 1024, 2048, 4096, 5000.
	byte[] buf = new byte[Math.min(len, VC_BUFSIZ)];
	int offset = 0;
	while (offset < len) {
	    if (offset == buf.length) {
		int grow = (int) Math.min(len, (long) buf.length * 2);
		byte[] t = new byte[grow];
		System.arraycopy(buf, 0, t, 0, offset);
		buf = t;
	    }
	    int cc = is.read(buf, offset, buf.length - offset);
	    // A stream that ends early raises EOFException instead of returning a short buffer.
	    if (cc <= 0) {
		throw new EOFException("xdr_stream.mread: EOF " +
				   "(cc is " + cc + ")");
	    }
	    offset += cc;
	}
	return buf;
    }

    private static void mread(InputStream is, byte[] buf)
    throws IOException
    {
	int offset, cc;
	/*
	 * Loop until we have the whole thing
	 */
	for (offset = 0; offset < buf.length; offset += cc) {
	    if (trace)
		System.err.println("xdr_stream.mread: offset=" +
		offset + ", count=" +
		(buf.length - offset));
	    // read may return fewer bytes than asked, so this loops until the buffer is full.
	    cc = is.read(buf, offset, buf.length - offset);
	    if (trace)
		System.err.println("xdr_stream.mread: got " + cc +
		" of " +
		buf.length + " bytes");
	    if (cc <= 0) {
		throw new EOFException("xdr_stream.mread: EOF " +
				   "(cc is " + cc + ")");
	    }
	}
    }
}
