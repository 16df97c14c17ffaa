package sun.onc.rpc;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;

/** rpc_server serving a caller's procedures over TCP, called through rpc_client_vc. */
public class RpcServerTest {
    static final long PROG = 0x20051510L;

    /** Procedure 1 answers its string argument with "echo:" before it; 0 answers nothing. */
    static final svc_upcall ECHO = new svc_upcall() {
	public xdrout_upcall dispatch(int procno, xdr_basic in) throws IOException {
	    if (procno == 0)
		return null;
	    String arg = in.xdrin_string();
	    return out -> out.xdrout_string("echo:" + arg);
	}
    };

    static String echo(rpc_client c, String s) throws IOException {
	String[] res = new String[1];
	c.clnt_call(1, out -> out.xdrout_string(s), in -> res[0] = in.xdrin_string());
	return res[0];
    }

    static void serve(Runnable r) {
	Thread t = new Thread(r);
	t.setDaemon(true); // the constructors run the accept loop and never return
	t.start();
    }

    @Test(timeout = 30000)
    public void registeredServerWithNoAuthAndAuthSys() throws Exception {
	portmapper pm = new portmapper();
	pm.unsetport(PROG, 1, true);
	serve(() -> {
	    try {
		new rpc_server(PROG, 1, ECHO);
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	});
	int port = 0;
	while (port == 0) {
	    try {
		port = pm.getport(PROG, 1, true);
	    } catch (IOException notYet) {
		Thread.sleep(20);
	    }
	}
	try {
	    char[] big = new char[3000]; // a record of several fragments each way
	    Arrays.fill(big, 'x');
	    for (int secu = 0; secu <= 1; secu++) {
		// rpcbind checks the credentials it gets.
		rpc_client_vc pc = new rpc_client_vc("localhost", portmapper.PMAPPORT,
		    portmapper.PMAP_PROG, portmapper.PMAP_VERS, secu);
		assertEquals(port, new portmapper(pc).getport(PROG, 1, true));
		pc.close();
		rpc_client_vc c = new rpc_client_vc("localhost", port, PROG, 1, secu);
		c.clnt_call(0, null, null);
		assertEquals("echo:hi" + secu, echo(c, "hi" + secu));
		assertEquals("echo:" + new String(big), echo(c, new String(big)));
		c.close();
	    }
	} finally {
	    assertTrue(pm.unsetport(PROG, 1, true));
	    pm.close();
	}
    }

    @Test(timeout = 30000)
    public void givenSocketServesUnregistered() throws Exception {
	ServerSocket so = new ServerSocket(0);
	serve(() -> {
	    try {
		new rpc_server(PROG + 1, 1, ECHO, so);
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	});
	rpc_client_vc c = new rpc_client_vc("localhost", so.getLocalPort(), PROG + 1, 1, 0);
	assertEquals("echo:sock", echo(c, "sock"));
	c.close();
	c.close(); // a second close does nothing
	// A connection that its client ends is closed by the server too.
	Socket peer = new Socket("localhost", so.getLocalPort());
	peer.setSoTimeout(5000);
	peer.shutdownOutput();
	assertEquals(-1, peer.getInputStream().read());
	peer.close();
	portmapper pm = new portmapper();
	try {
	    pm.getport(PROG + 1, 1, true);
	    fail("registered");
	} catch (IOException e) {
	}
	pm.close();
    }
}
