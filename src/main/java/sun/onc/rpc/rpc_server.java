package sun.onc.rpc;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * This class implements RPC servers, and associated utility routines.
 * Each accepted TCP connection is served by its own server_thread.
 * Note that the constructors run the accept loop and do not return
 * unless an exception is thrown.
 */
public class rpc_server {
    protected static boolean trace = false;
    protected ServerSocket anchor;

    /**
     * the simplest constructor just creates a server for the given
     * program/version/upcalls on an ephemeral port, registers it with
     * the portmapper and starts to process client connections.
     */
    public rpc_server(long prog, long vers, svc_upcall_priv svc)
	  throws IOException
    {
	// Registers with the portmapper by default. Like every constructor here, it never returns
	// normally, because init loops accepting connections.
	this(prog, vers, svc, true);
    }

    /**
     * serves the given program/version/upcalls on a pre-existing
     * server socket.  the service is not registered with the portmapper.
     */
    public rpc_server(long prog, long vers, svc_upcall_priv svc, ServerSocket io)
	  throws IOException
    {
	// The caller owns io, so it is not closed here if init throws.
	init(prog, vers, svc, io, false);
    }

    /**
     * like the other constructor, but only registers the service with
     * the portmapper if "do_register" is true.  Of course, if the server
     * is not registered, RPC clients will not be able to find it.
     * Registering servers un-register/register the given
     * program/version/port; if that fails, an IOException is thrown
     * and the server socket is closed.
     */
    public rpc_server(long prog, long vers, svc_upcall_priv svc, boolean do_register)
	  throws IOException
    {
	// bind to an ephemeral port
	ServerSocket io = new ServerSocket(0);

	// Close the ephemeral socket on any failure, so a failed registration or accept does not leave
	// the port bound.
	try {
	    init(prog, vers, svc, io, do_register);
	} catch (IOException e) {
	    try {
		io.close();
	    } catch (IOException iex) {
	    }

	    throw e;
	}
    }
    
    protected void init(long prog, long vers, svc_upcall_priv svc,
			ServerSocket io, 
			boolean do_register)
	throws IOException
    {
	this.anchor = io;

	// anchor is already bound, so getLocalPort gives the real ephemeral port to register before
	// the first accept.
	if (do_register) {
	    // do the register
	    boolean do_tcp = true;
	    pm_register
		(prog, vers, anchor.getLocalPort(), do_tcp);
	}

	// start waiting for requests
	while (true) {
	    // Each connection gets its own thread, so a slow client does not hold up further accepts.
	    // An accept failure ends the loop with an IOException.
	    Socket so = anchor.accept();
	    xdr_vc xdrs = new xdr_vc(so);

	    // got another connection, make a server_thread to let the
	    // clients at this xdrs; it closes the socket when the connection ends.
	    Thread t = new server_thread(xdrs, svc, so);
	    t.start();
	}
    }

    // utility routine to register "this" port with the portmapper
    private static void pm_register(long prog, long vers,
				    int port, boolean do_tcp)
	throws IOException
    {
	// register
	if (trace)
	    System.err.println("registering on port " + port);

	portmapper pm = new portmapper();
	// Unset first so an older mapping for this program/version does not make setport fail. The
	// portmapper connection is closed even when registration throws.
	try {
	    // unregister
	    pm.unsetport(prog, vers, do_tcp);

	    // register
	    if (! pm.setport(prog, vers, do_tcp, port))
		throw new IOException("register.setport: failed");

	    // registered successfully
	} finally {
	    pm.close();
	}
    }

    /**
     * The port is an int widened to long.
     */
    public synchronized long get_local_port() {
	return anchor.getLocalPort();
    }
}
