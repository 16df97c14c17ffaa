/*
 * Calls procedure 0 on servers that must refuse it and checks the refusal's name, then sends
 * GETPORT without reading the port, so the unread bytes raise an error until full-frame checking
 * is off.
 */
package sun.onc.rpc;

import static org.junit.Assert.*;

import java.io.IOException;

import org.junit.Test;

/** The refusals a server answers with, and a reply longer than its results. */
public class RpcErrorTest {
    static final long YP = 100004;

    /**
     * Expects a HardErrorException whose message is exactly why, then closes the client.
     */
    static void assertRefused(rpc_client c, String why) throws IOException {
	try {
	    c.clnt_call(0, null, null);
	    fail("no " + why);
	} catch (HardErrorException e) {
	    assertEquals(why, e.getMessage());
	}
	c.close();
    }

    @Test(timeout = 30000)
    public void progUnavailAndProgMismatch() throws Exception {
	portmapper pm = new portmapper();
	int udp = pm.getport(YP, 2, false), tcp = pm.getport(YP, 2, true);
	pm.close();
	// A program number that ypserv's UDP port does not serve gives PROG_UNAVAIL; the YP program at
	// version 9 over TCP gives PROG_MISMATCH.
	assertRefused(new rpc_client_dg("localhost", udp, 0x20051520L, 2, 0), "PROG_UNAVAIL");
	assertRefused(new rpc_client_vc("localhost", tcp, YP, 9, 0), "PROG_MISMATCH");
    }

    /** A GETPORT reply holds a port that the caller does not read. */
    @Test(timeout = 30000)
    public void leftoverBytesRefused() throws Exception {
	xdrout_upcall ins = out -> {
	    out.xdrout_u_int(YP);
	    out.xdrout_u_int(2);
	    out.xdrout_u_int(portmapper.PMAP_IPPROTO_UDP);
	    out.xdrout_u_int(0);
	};
	rpc_client[] clients = {
	    new rpc_client_dg("localhost", portmapper.PMAPPORT, portmapper.PMAP_PROG, 2, 0),
	    new rpc_client_vc("localhost", portmapper.PMAPPORT, portmapper.PMAP_PROG, 2, 0)};
	for (rpc_client c : clients) {
	    try {
		// A null result reader leaves the four-byte port unread, so both transports fail until
		// set_assert_full_frame(false) lets the same call pass.
		c.clnt_call(portmapper.GETPORT, ins, null);
		fail("leftover bytes taken");
	    } catch (IOException e) {
		assertEquals("partial frame processed", e.getMessage());
	    }
	    c.set_assert_full_frame(false);
	    c.clnt_call(portmapper.GETPORT, ins, null);
	    c.close();
	}
    }
}
