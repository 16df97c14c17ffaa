package sun.onc.rpc;

import static org.junit.Assert.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

/** The reader thread behind the datagram clients hands each packet to the caller waiting for it. */
public class ReadThreadTest {
    static void await(Thread t, Thread.State s) {
	while (t.getState() != s)
	    Thread.yield();
    }

    /** A packet read before the caller waits (the reader went on after a caller gave up). */
    @Test(timeout = 10000)
    public void packetReadAheadIsHandedOverAtOnce() throws Exception {
	DatagramSocket so = new DatagramSocket(0, InetAddress.getLoopbackAddress());
	ReadThread rt = new ReadThread(new Object(), so);
	rt.start();
	await(rt, Thread.State.WAITING);
	assertNull(rt.get_or_wait_pkt(1).data);
	await(rt, Thread.State.RUNNABLE);
	DatagramSocket tx = new DatagramSocket();
	tx.send(new DatagramPacket(new byte[] {7}, 1, so.getLocalSocketAddress()));
	await(rt, Thread.State.WAITING); // the packet is stored; the reader waits for a caller
	long t0 = System.nanoTime();
	assertArrayEquals(new byte[] {7}, rt.get_or_wait_pkt(3000).data);
	assertTrue(System.nanoTime() - t0 < 1000000000L);
	rt.closeit();
	tx.close();
    }
}
