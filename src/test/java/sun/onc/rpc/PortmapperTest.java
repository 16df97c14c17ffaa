/*
 * Registers a scratch program with rpcbind over TCP and then UDP, reads it back through GETPORT
 * and DUMP, and removes it, so a run ends with it unregistered. It then sends YPPROC_DOMAIN
 * through CALLIT, once to rpcbind directly and once by broadcast, and checks that each reply
 * carries the port ypserv holds.
 */
package sun.onc.rpc;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.InetAddress;

import org.junit.Test;

import sun.onc.yp.domainname;
import sun.onc.yp.keydat;
import sun.onc.yp.mapname;
import sun.onc.yp.service2;
import sun.onc.yp.ypreq_key;

/** The portmapper client and the broadcast client against the rpcbind (-r) of this machine. */
public class PortmapperTest {
    /**
     * Program number used only for the scratch registration; it is unset before it is set and
     * again in a finally block.
     */
    static final long PROG = 0x20051500L;

    /**
     * Passes only when getport fails with an IOException whose message says the program is not
     * registered; a returned port fails the test.
     */
    static void assertUnregistered(portmapper pm, boolean tcp) {
	try {
	    pm.getport(PROG, 1, tcp);
	    fail("registered");
	} catch (IOException e) {
	    assertTrue(e.getMessage(), e.getMessage().contains("not registered"));
	}
    }

    @Test(timeout = 30000)
    public void getSetUnsetDumpCallit() throws Exception {
	for (boolean tcp : new boolean[] {true, false}) {
	    portmapper pm = new portmapper("localhost", tcp);
	    int yp = pm.getport(service2.YP_PROGRAM, 2, tcp);
	    assertTrue(yp > 0 && yp < 65536);
	    pm.unsetport(PROG, 1, tcp); // left over from a run cut short
	    assertUnregistered(pm, tcp);
	    assertTrue(pm.setport(PROG, 1, tcp, 4321));
	    try {
		assertEquals(4321, pm.getport(PROG, 1, tcp));
		int found = 0;
		// DUMP lists all mappings: the scratch entry must appear once, with the IP protocol number
		// of the transport in use (6 for TCP, 17 for UDP), and ypserv's version 2 entry for that
		// protocol must hold the port getport gave.
		for (pmapent e : pm.dump()) {
		    if (e.pm_prog == PROG)
			assertEquals(tcp ? 6 : 17, e.pm_prot);
		    if (e.pm_prog == PROG && e.pm_vers == 1 && e.pm_port == 4321)
			found++;
		    if (e.pm_prog == service2.YP_PROGRAM && e.pm_vers == 2
			&& e.pm_prot == (tcp ? 6 : 17))
			assertEquals(yp, e.pm_port);
		}
		assertEquals(1, found);
	    } finally {
		assertTrue(pm.unsetport(PROG, 1, tcp));
	    }
	    assertUnregistered(pm, tcp);
	    pm.close();
	}

	// rpcbind answers CALLIT over UDP only (over TCP it stays silent).
	portmapper pm = new portmapper("localhost", false);
	xdr_membuf args = new xdr_membuf(new byte[0]);
	args.xdrout_string("testdom");
	pmapcallitargs ca = new pmapcallitargs();
	ca.prog = service2.YP_PROGRAM;
	ca.vers = 2;
	ca.proc = 1; // YPPROC_DOMAIN
	ca.args = args.copy_outbuffer();
	// CALLIT forwards the encoded domain name to ypserv's procedure 1; the reply holds ypserv's
	// UDP port and the raw result, read here as one boolean.
	pmapcallitres r = pm.PMAPPROC_CALLIT(ca);
	assertEquals(pm.getport(service2.YP_PROGRAM, 2, false), r.port);
	assertTrue(new xdr_membuf(r.res).xdrin_bool());
	pm.close();
    }

    @Test(timeout = 30000)
    public void broadcastThroughCallit() throws Exception {
	portmapper pm = new portmapper("localhost", false);
	int yp = pm.getport(service2.YP_PROGRAM, 2, false);
	pm.close();
	rpc_client_bc bc = new rpc_client_bc(InetAddress.getByName("127.255.255.255"),
	    service2.YP_PROGRAM, 2, 0, 3, 2000);
	service2 s = new service2(bc);
	domainname d = new domainname();
	d.data = "testdom";
	assertTrue(s.YPPROC_DOMAIN(d));
	// The broadcast client keeps the address and port of the last responder; the port is ypserv's,
	// read above, not rpcbind's.
	assertTrue(bc.last_ip.isLoopbackAddress());
	assertEquals(yp, bc.last_port);
	s.YPPROC_NULL();

	// Arguments of 600 bytes fit into the datagram once. ypserv refuses
	// a MATCH forwarded by the portmapper.
	ypreq_key k = new ypreq_key();
	k.domain = d;
	k.map = new mapname();
	k.map.data = "passwd.byname";
	k.key = new keydat();
	k.key.data = new byte[600];
	try {
	    s.YPPROC_MATCH(k);
	    fail("not refused");
	} catch (MsgDeniedException e) {
	    assertEquals("rj_stat = 1", e.getMessage());
	}
	bc.close();
    }
}
