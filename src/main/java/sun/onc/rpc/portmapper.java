package sun.onc.rpc;

import java.io.IOException;

/**
 * Provides a class offering some methods corresponding to the portmapper
 * version two procedures. <br>
 * To get an idea about the usage of a <code>portmapper</code> instance see
 * {@link #getport(long, long, boolean) getport()}.
 */
public class portmapper extends clnt_service {
	/**
	 * 111 is the well-known portmapper port; 6 and 17 are the IP protocol numbers for TCP and UDP.
	 */
	public static final int PMAPPORT = 111;
	public static final int SETPORT = 1;
	public static final int UNSETPORT = 2;
	public static final int GETPORT = 3;
	public static final int DUMP = 4;
	public static final int CALLIT = 5;
	public static final int PMAP_IPPROTO_TCP = 6;
	public static final int PMAP_IPPROTO_UDP = 17;
	public static final boolean trace = false;
	public static final int PMAP_PROG = 100000;
	public static final int PMAP_VERS = 2;

	/**
	 * Defaults to the local portmapper over a stream (TCP) connection.
	 */
	public portmapper() throws IOException {
		this("localhost", true);
	}
	
	/**
	 * Creates a new <code>portmapper</code> instance, using the given
	 * <code>rpc_client</code> instance.
	 * <p>
	 * This could be used to run portmap calls over an UDP broadcast, to
	 * connect to more than one portmapper, or to use a different security
	 * level.
	 * 
	 * @param conn the <code>rpc_client</code> instance 
	 */
	public portmapper(rpc_client conn)
	{
		super(conn);
	}


	/**
	 * use_stream picks TCP (rpc_client_vc) over UDP (rpc_client_dg). Both talk to portmapper
	 * program 100000, version 2, on port 111 with no authentication (security level 0).
	 */
	public portmapper(String server, boolean use_stream) throws IOException {
		rpc_client client;

		if (use_stream)
			client =
				new rpc_client_vc(
					server,
					PMAPPORT,
					PMAP_PROG,
					PMAP_VERS,
					0);
		else
			client =
				new rpc_client_dg(
					server,
					PMAPPORT,
					PMAP_PROG,
					PMAP_VERS,
					0);
		conninit(client, true);
	}

	/**
	 * Establish a Port map
	 *
	 * @param prog RPC program number
	 * @param vers RPC program version
	 * @param reliable Boolean value indication whether the service at this port   
	 * uses a reliable transport protocol.  A value of <code>true</code> registers
	 * the port for TCP, whereas <code>false</code> registers it for UDP.
	 * @param port server port number for program <code>prog</code>, version 
	 * <code>vers</code> using the datagram protocol if <code>reliable</code> 
	 * is <code>false</code>.
	 * 
	 * @return Registration success
	 * @throws IOException if an unretryable error occured
	 */
	public boolean setport(long prog, long vers, boolean reliable, long port)
		throws IOException {
		// The portmapper keys mappings by protocol number, so the same prog/vers can hold separate
		// TCP and UDP ports.
		int proto = reliable ? PMAP_IPPROTO_TCP : PMAP_IPPROTO_UDP;
		gsport_ins ins = new gsport_ins(prog, vers, proto, port);
		setport_outs outs = new setport_outs();

		conn.clnt_call(SETPORT, ins, outs);

		return outs.val;
	}

	/**
	 * Unregister a port
	 * 
	 * @param prog RPC program number
	 * @param vers RPC program version
	 * @param reliable <code>true</code> for a service running on top of TCP,
	 * <code>false</code> for a service running on top of UDP.
	 * 
	 * @return deregistration success
	 * @throws IOException if an unretryable error occured
	 */
	public boolean unsetport(long prog, long vers, boolean reliable)
		throws IOException {
		int proto = reliable ? PMAP_IPPROTO_TCP : PMAP_IPPROTO_UDP;
		// The port field is not used to match an unset, so 0 is sent.
		gsport_ins ins = new gsport_ins(prog, vers, proto, 0L);
		setport_outs outs = new setport_outs();

		conn.clnt_call(UNSETPORT, ins, outs);

		return outs.val;
	}

	/**
	 * Query the portmapper whether a given server is reachable and on which port
	 * 
	 * @param prog RPC program number
	 * @param vers RPC program version
	 * @param reliable <code>true</code> to ask for the TCP port of the service,
	 * <code>false</code> to ask for its UDP port.
	 * 
	 * @return Port numer of the requested servicee
	 * @throws IOException if an unretryable error occured or the program
	 * is not registered
	 */
	public int getport(long prog, long vers, boolean reliable)
		throws IOException {
		int proto = reliable ? PMAP_IPPROTO_TCP : PMAP_IPPROTO_UDP;
		// A query carries no port; 0 fills the field.
		gsport_ins ins = new gsport_ins(prog, vers, proto, 0L);
		getport_outs outs = new getport_outs();

		conn.clnt_call(GETPORT, ins, outs);

		// The portmapper answers 0 rather than an error when no mapping exists, so 0 is turned
		// into an exception here.
		if (outs.val == 0L)
			throw new IOException(
				getClass().getName()
					+ ".getport: "
					+ "program "
					+ prog
					+ "."
					+ vers
					+ " not registered");

		// The cast is lossless for any value up to 65535.
		return (int) outs.val;
	}

	/**
	 * Return all "mappings"
	 *
	 * @return all port map mappings registered at this portmapper
	 * @throws IOException if an unretryable error occured
	 */
	public pmapent[] dump() throws IOException {
		// DUMP takes no arguments; dump_ins only satisfies the clnt_call signature.
		dump_ins ins = new dump_ins();
		dump_outs outs = new dump_outs();

		conn.clnt_call(DUMP, ins, outs);

		return outs.pmlist;
	}
	
	/**
	 * Provides a means to call a procedure at another rpc program.
	 * <p>
	 * This uses the XDR classes directly, so the arguments and results
	 * of the other procedure have to be marshalled by hand.
	 * 
	 * @param ins argument of the other remote procedure
	 * @return result of the other remote procedure
	 * @throws IOException if an unretryable error occured
	 */
	public pmapcallitres PMAPPROC_CALLIT(pmapcallitargs ins) throws IOException
	{
		pmapcallitres outs = new pmapcallitres();
		
		// The target program's arguments must already be XDR-encoded inside ins, and its results
		// come back as bytes inside outs.
		conn.clnt_call(CALLIT, ins, outs);
		
		return outs;
	}
}
