package sun.onc.rpc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;

/*
 * This class implements a basic UDP socket (datagram) driver.
 *
 * For use in RPC, the xdr buffers should ONLY contain one
 * RPC call/reply message!!!
 */
public class xdr_dg extends xdr_basic
{
    // constants

    static final int DG_BUFSIZ = 1024;

    /**
     * Chooses a DatagramSocket (true) over a stream Socket in the host and address constructors.
     * It is static, so every instance shares it.
     */
    static private boolean use_dgp = true;

    // the underlying stream connection (when not using datagrams)
    private Socket peer;
    
    // true if the peer object was created here
    private boolean my_peer;

    // underlying connection can't have more than one reader
    private ReadThread reader;

    /**
     * Handed to the reader thread created in init.
     */
    private Object reader_lock;

    // peer address
    private InetAddress peer_ip;
    private int peer_port;

    private DatagramSocket peer_so_dg;

    // source of the last received packet

    protected InetAddress rx_ip;
    protected int rx_port;

    /**
     * regular use constructors, given the remote host name and port.
     */
    public xdr_dg(String server, int port)
        throws IOException
    {
	// Rejected up front because InetAddress.getByName treats null or empty as the loopback host.
	if ((server == null) ||
	    (server.length() == 0))
	    throw new IOException("null/empty server name");

	if (use_dgp)
	    init(InetAddress.getByName(server), port, true);
	else
	    init(new Socket(server, port, false), true);

	if (trace) {
	    if (use_dgp)
		System.err.println("inet addr " + peer_ip + " for host \"" + 
				   server + "\"");
	    else {
		InetAddress a = peer.getInetAddress();
		System.err.println("inet addr " + a + " for host \"" + 
				   server + "\"");
	    }
	}
    }

    /**
     * regular use constructors, given the remote address and port.
     */
    public xdr_dg(InetAddress ip, int port)
	throws IOException
    {
	if (use_dgp)
	    init(ip, port, true);
	else
	    init(new Socket(ip, port, false), true);

	if (trace)
	{
	    if (use_dgp)
		System.err.println("inet addr " + peer_ip + " for host \"" + 
				   ip.toString() + "\"");
	    else {
		InetAddress a = peer.getInetAddress();
		System.err.println("inet addr " + a + " for host \"" + 
				   ip.toString() + "\"");
	    }
	}
    }

    /**
     * wrap myself around an existing socket.
     */
    public xdr_dg(Socket so) throws IOException
    {
	// my_so is false because the caller created this socket.
	init(so, false);
    }

    protected void init(Socket so, boolean my_so) throws IOException
    {
	// grab a new buffer
	outbuffer = new byte[DG_BUFSIZ];
	outindex = 0;

	reader_lock = new Object();

	peer = so;
	my_peer = my_so;

	// initialize reader
	reader = new ReadThread(reader_lock, peer.getInputStream());
	reader.start();
    }

    protected void init(InetAddress ip, int port, boolean my_so) throws IOException
    {
	// grab a new buffer
	outbuffer = new byte[DG_BUFSIZ];
	outindex = 0;

	peer_ip = ip;
	peer_port = port;

	reader_lock = new Object();

	// Bound to an ephemeral local port; the reader thread reads incoming packets from this socket.
	peer_so_dg = new DatagramSocket();
	my_peer = my_so;

	// initialize reader
	reader = new ReadThread(reader_lock, peer_so_dg);
	reader.start();
    }

    /**
     * this is IMPORTANT.
     * The class has a reader thread which keeps running until
     * shut down.  This routine shuts it down.
     */
    public void close() throws IOException
    {
	if (trace)
	    System.err.println(getClass().getName() + ".close: call");

	// shut down the reader thread itself
	close_called = true;
	reader.closeit();
	reader = null;

	// rip'm
	peer = null;
    }

    /**
     * input comes in whole packets, so running out of bytes is an error.
     */
    protected void fillbuf() throws IOException {
	// A packet holds the whole record, so needing more bytes means the record was shorter than the
	// decoder expected.
	throw new IOException
	    (getClass().getName() +
	     ".fillbuf: EOF");
    }

    public void assert_full_frame() throws IOException {
	// Every byte of the received packet must have been decoded.
	if (inindex != inbuffer.length) {
	    System.err.println
		("assert_full_frame: " +
		 "xdrin " + inindex + " of " + 
		 inbuffer.length + 
		 " bytes");
	    if (hard_assert_full_frame)
		throw new IOException
		    ("partial frame processed");
	}
    }

    /**
     * a record must fit into one packet, so the output buffer
     * cannot be flushed.
     */
    protected void flushbuf(boolean eor) throws IOException
    {
	// A record must fit in DG_BUFSIZ (1024) bytes. Encoding past that fails here instead of
	// splitting the record.
	throw new IOException
	    (getClass().getName() +
	     "output buffer overflow");
    }

    /**
     * drop the current input packet.
     */
    protected void reset_inrecord() throws IOException {
	// The next decode needs a new packet from recv.
	inbuffer = null;
	inindex = 0;
    }

    public void reset_outrecord() {
	outindex = 0;
    }

    /**
     * push what you have onto the data stream.
     * this does not free the underlying buffer, you can still refer
     * to it until reset_outrecord() is called.
     */
    public void send_record () throws IOException {
        // Each send is one datagram or one stream write holding the whole record.
        int payload = outindex;

	if (use_dgp) {
	    DatagramPacket p = new DatagramPacket(outbuffer,
						  payload,
						  peer_ip,
						  peer_port);

	    peer_so_dg.send(p);

	} else
	    peer.getOutputStream().write(outbuffer, 0, payload);
    
	if (trace) {
	    System.err.print(getClass().getName() + ".flushbuf: wrote ");
	    System.err.println(payload + " bytes:");
	    System.err.print("[ ");
	    for (int i = 0; i < payload; i++) {
		int val = outbuffer[i];
		// Java bytes are signed: -1 prints as 255, i.e. "ff".
		if (val < 0)
		    val += 256;
		System.err.print(Integer.toString(val, 16) + " ");
	    }
	    System.err.println(" ]");
	}
    }

    /**
     * wait up to msecs for the next packet.
     * 
     * returns "false" for timeout
     * returns "true" for new data.
     * all other errors get thrown
     */
    public boolean recv(long msecs) throws IOException {

	// pkt.data is null on timeout.
	dgpkt pkt = reader.get_or_wait_pkt(msecs);
	byte [] buf = pkt.data;

	// remember the sender
	rx_ip = pkt.src_ip;
	rx_port = pkt.src_port;

	if (trace) {
	    if (buf == null)
		System.err.println("recv: returning null data");
	    else
		System.err.println("recv: returning " + buf.length + " bytes");
	}

	// see if I got data
	if (buf == null) {
	    // I timed out
	    System.err.println
		(getClass().getName() + 
		 ".recv: timed out ");
	    return(false);
	}

	// got it
	inbuffer = buf;
	// Decoding starts at the first byte of the new packet.
	inindex = 0;

	return(true);
    }
}
