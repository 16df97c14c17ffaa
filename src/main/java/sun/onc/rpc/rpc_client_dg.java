package sun.onc.rpc;

import java.io.IOException;

/**
 * RPC client over UDP
 * 
 */
public class rpc_client_dg extends rpc_client {
	/**
	 * One initial send plus up to eight resends, each wait lasting 5 * 1000 recv units, so at most
	 * eight waits in total.
	 */
	private static final int MAXRESENDS = 8;

	/**
	 * Constructs a new RPC/UDP client connection to the given remote server
	 * and port.
	 * 
	 * @param server the host/IP from which the RPC service is requested
	 * @param refport the port of the RPC service at <code>server</code>
	 * @param prog ONC/RPC program to call
	 * @param vers version of the program <code>prog</code> to call
	 * @param sec security level (currently just null and unix auth)
	 * @throws IOException if an unretryable error occured
	 */
	public rpc_client_dg(
		String server,
		int refport,
		long prog,
		long vers,
		int sec)
		throws IOException {
		super(sec);
		conninit(new xdr_dg(server, refport),
				 true, prog, vers);
	}

	/**
	 * The caller keeps ownership of xdrs, so close() leaves it open.
	 */
	public rpc_client_dg(xdr_basic xdrs,
		long prog,
		long vers,
		int sec) throws IOException{
		super(sec); 
		conninit(xdrs, false, prog, vers);
	
	}	
	
	public synchronized void clnt_call(
		int procno,
		xdrout_upcall ins,
		xdrin_upcall outs) 
		throws IOException {
		xdr_dg dg = (xdr_dg) xdrs;
		xdrs.reset_outrecord();
		call_msg.rm_xid = next_xid();
		call_msg.ru.rm_direction__rm_cmb.cb_proc = procno;
		call_msg.xdrout(xdrs);
		if (trace)
			System.err.println(
				getClass().getName() + ".clnt_call: sending args");
		if (ins != null)
			ins.xdrout(xdrs);
		xdrs.send_record();
		if (trace)
			System.err.println(
				getClass().getName() + ".clnt_call: waiting for reply");
		// get reply.
		int resends = 0;
		while (resends < MAXRESENDS) {
			// if still no answer after MAXRESENDS retransmissions, give up
			if (!dg.recv(5 * 1000L)) {
				xdrs.send_record();
				resends++;
				continue;
			}
			if (trace)
				System.err.println(
					getClass().getName() + ".clnt_call: got rply msg");
			get_rply(xdrs, call_msg.rm_xid);
			break;
		}
		if (resends == MAXRESENDS)
			throw new IOException(
				getClass().getName()
					+ ".clnt_call: reached MAXRESENDS");
		//
		// get outs
		//
		if (trace)
			System.err.println(getClass().getName() + ".clnt_call: getting outs");
		if (outs != null)
			outs.xdrin(xdrs);
		// Fails if the reply holds bytes beyond what outs decoded.
		xdrs.assert_full_frame();
		if (trace)
			System.err.println(getClass().getName() + ".clnt_call: done");
	}
}
