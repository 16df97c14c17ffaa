package sun.onc.rpc;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Producer thread that starts reading one packet only when a consumer waits in get_or_wait_pkt.
 * It hands the packet over through inbuffer and signals on read_lock.
 */
class ReadThread extends Thread
{
    /**
     * DatagramSocket.receive drops datagram bytes beyond this size, and a stream read returns at
     * most this many bytes per call.
     */
    private static final int INBUFSZ = 9000; // should be big enough for most msgs
    protected static boolean trace = false; // if true, trace operation of this class

    private InputStream istream ; // stream to read data from
    private DatagramSocket iso; // if we're connected, we just use this one
    private Object waiting; // send wakeup to this object when a message arrives

    private boolean hangup = false; // set when upper iface wants us to go away
    private byte inbuf[];
    private byte inbuffer[]; // saved incoming packet for asynchronous consumers

    private IOException read_exception; // if a read exception occurs, pass it on to upper layer
    private Object read_lock = new Object(); // synchronize reads with upper layers
    private boolean producer_waiting = false; // true if in wait()
    private boolean consumer_waiting = false; // true if in wait()

    private DatagramPacket iso_pkt;
    private InetAddress last_address; // IP address from last packet
    private int last_port; // source port from last packet

    /**
     * Constructor for stream-oriented transports (such as TCP)
     */
    ReadThread(Object waiting, InputStream istream_arg) {
	super("xdr_dg.ReadThread");
	// Daemon, so a read blocked in this thread never keeps the JVM running.
	setDaemon(true);
	this.waiting = waiting;
	inbuffer = null;
	this.istream = istream_arg;
	inbuf = new byte[INBUFSZ];
    }

    /**
     * Constructor for datagram-oriented transports (such as UDP)
     */
    ReadThread(Object waiting, DatagramSocket iso_arg) {
	super("xdr_dg.ReadThread");
	setDaemon(true);
	this.waiting = waiting;
	inbuffer = null;
	this.iso = iso_arg;
	inbuf = new byte[INBUFSZ];
	// One packet object, backed by inbuf, is reused for every receive.
	iso_pkt = new DatagramPacket(inbuf, inbuf.length);
    }

    /**
     * Shut down the producer thread when the consumer closes the connection
     */
    synchronized protected void do_hangup() { // called to shut down from within
	// Closes the socket or stream to end any blocking read. It then wakes a waiting consumer early
	// so it does not sit out its whole timeout.
	if (trace) System.err.println(this.getClass().getName() + ".do_hangup: closing fd");
	try {
	    if (iso == null) { // stream-oriented connection
		istream.close();
		istream = null;
	    } else { // datagram-oriented connection
		iso.close();
		iso = null;
	    }
	} catch (IOException e) {
	}
	synchronized(read_lock) {
	    if (consumer_waiting) {
		if (trace) System.err.println("NOTIFY consumer (from do_hangup)");
		read_lock.notify(); // wake up consumer, since we're dead
	    }
	}
	stop();
    }

    /**
     * Signal both threads to go away by marking this ReadThread for
     * shutdown and waking a waiting producer.
     */
    synchronized public void closeit() {
	// Only sets the flag and wakes a waiting producer; the close itself runs on the reader thread
	// at its next hangup check.
	if (trace) System.err.println(this.getClass().getName() + ".closeit: call");
	hangup = true;
	synchronized(read_lock) {
	    if (producer_waiting) {
		if (trace) System.err.println(this.getClass().getName() + ".close: notify producer");
		read_lock.notify();
	    }
	}
    }

    /** Master loop to read packets from the input stream */
    public void run() {
        if (trace) System.err.println(this.getClass().getName() + ".run: call");
	        for ( ; ; ) {
	    // Wait for someone to complete the previous get_or_wait() transaction
	    synchronized(read_lock) {
	        // The producer starts a read only after a consumer announces itself. A packet that
	        // comes after that consumer gave up waits in inbuffer for the next one.
	        if (consumer_waiting == false) { // don't read until someone wants packet
		    producer_waiting = true;
		    try {
		        if (trace) System.err.println("WAIT on read_lock (producer) -- no consumer");
		        read_lock.wait();
		    } catch (InterruptedException e) {
			producer_waiting = false;
		        do_hangup();
		    }
		    producer_waiting = false;
	        }
	    }
	    // Check if close has been called while waiting for consumer thread
	    // so we don't lockup forever on a read that will never come
	    synchronized(this) {
		// Checked right after waking, because closeit wakes the producer with the same notify a
		// consumer uses.
		if (hangup) do_hangup();
	    }

	    int nread = 0;
	    // Read a packet, paying attention to possible management events
	    try {
		if (iso != null) { // datagram connection
		    // Resets the length before each receive, since receive shrinks it to the size of the
		    // last packet.
		    iso_pkt.setLength(inbuf.length);
		    iso.receive(iso_pkt);
		    nread = iso_pkt.getLength();
		} else { // stream-oriented connection
		    nread = istream.read(inbuf);
		}
	    } catch (IOException e) {
		if (trace) {
		    System.err.println(this.getClass().getName() + ".run: read error");
		    e.printStackTrace();
		}
		synchronized(this) {
		    // Stored before hangup so the woken consumer finds it and throws it.
		    read_exception = e;
		    do_hangup();
		}
	    }
	    if (trace) System.err.println(this.getClass().getName() + ".run: read " + nread + " bytes");

	    // Normally, the consumer will call closeit() to clue us in on what to do
	    // However, in this case we really can't do much until the read
	    // above returns. So when it does we have to check if we
	    // were supposed to die.
	    synchronized(this) {
		if (hangup) do_hangup();
	    }

	    // Handle EOF or read error condition on socket
	    if (nread < 0) {
	        System.err.println(this.getClass().getName() + ".run: read EOF");
	        do_hangup(); // connection died? exit
	    }
	    if (nread == 0) {
	        System.err.println(this.getClass().getName() + ".run: read 0 bytes");
	        do_hangup();
	    }

	    // Copies the data out, because the next read overwrites inbuf.
	    byte tbuf[] = new byte[nread];
	    System.arraycopy(inbuf, 0, tbuf, 0, tbuf.length);

	    if (trace) {
	        System.err.print(this.getClass().getName() + ".run: ");
	        System.err.println(tbuf.length + " data bytes:");
	        for (int i = 0; i < nread; i++) {
	            int val = tbuf[i] & 0xff;
	            System.err.print(val + " ");
	        }
	        System.err.println();
	    }

	    synchronized(this) { // let get_or_wait know data is available
	        inbuffer = tbuf;
		// A stream read has no source address, so the address is cleared to null and the port to
		// 0.
		if (iso != null) {
		    last_address = iso_pkt.getAddress();
		    last_port = iso_pkt.getPort();
		} else {
		    last_address = null;
		    last_port = 0;
		}
	    }

	    // If anybody is waiting for data
	    // i.e. a consumer calling get_or_wait()
	    synchronized(read_lock) {
		if (trace) System.err.println("NOTIFY read_lock (consumer) by producer -- data read");
		read_lock.notify(); // wake up anyone waiting for data
	    }
	} // end for (read data loop)
    } // end of run() method

    /** Get data from the packet read by this ReadThread. */
    public byte [] get_or_wait(long timeout) throws IOException {
	// Returns null if the wait ended with no packet.
	dgpkt pkt = get_or_wait_pkt(timeout);
	return pkt.data;
    }

    /**
     * Wakes the producer, then, unless a packet is already there, waits up to timeout ms, where 0
     * means no limit. An interrupt ends the wait without an exception. The stored read exception
     * is never cleared, so every call after a read error throws it.
     */
    public dgpkt get_or_wait_pkt(long timeout) throws IOException {
	synchronized(read_lock) {
	    if (producer_waiting) {
	        if (trace) System.err.println("NOTIFY reader (producer) by consumer");
		read_lock.notify();
	    }
	    consumer_waiting = true;
	    try { // wait for producer to arrive, unless its packet came before this call
		if (trace) System.err.println("WAIT on read_lock (producer) by consumer -- wait for data");
		if (inbuffer == null)
		    read_lock.wait(timeout);
	    } catch (InterruptedException e) {
		if (trace) System.err.println("WAIT interrupted (consumer)");
	    }
	    if (trace) System.err.println("WAIT complete (consumer)");
	    consumer_waiting = false;
	}
	if (read_exception != null) throw read_exception; // was there an I/O problem?

	synchronized(this) {
	    dgpkt pkt = new dgpkt();
	    pkt.data = inbuffer;
	    pkt.src_ip = last_address;
	    pkt.src_port = last_port;

	    // Cleared so each packet is returned only once.
	    inbuffer = null;
	    return pkt;
	}
    }
}
