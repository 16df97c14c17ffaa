package sun.onc.rpc;

import java.io.IOException;

/**
 * RPC client over a stream connection, as used by default by the
 * {@link sun.onc.rpc.portmapper portmapper}.
 */
public class rpc_client_vc extends rpc_client {

	/**
	 * Constructs a new RPC/TCP connection to the given remote host
	 * and port.
	 *
	 * @param host the host/IP from which the RPC service is requested
	 * @param refport the port of the RPC service at <code>host</code>
	 * @param prog ONC/RPC program to call
	 * @param vers version of the program <code>prog</code> to call
	 * @param secu security level (currently just null and unix auth)
	 * @throws IOException if anything went wrong during connection
	 */
	public rpc_client_vc(
		String host,
		int refport,
		long prog,
		long vers,
		int secu)
		throws IOException {
		super(secu);
		conninit(new xdr_vc(host, refport), true, prog, vers);
		if (trace)
			System.err.println(getClass().getName() + ": initialized");
	}

	/**
	 * The caller keeps ownership of xdrs, so close() leaves it open.
	 */
	public rpc_client_vc(
			xdr_basic xdrs,
			long prog,
			long vers,
			int secu)
			throws IOException {
			super(secu);
			conninit(xdrs, false, prog, vers);
			if (trace)
				System.err.println(getClass().getName() + ": initialized");
		}	
	
	public synchronized void clnt_call(
		int procno,
		xdrout_upcall ins,
		xdrin_upcall outs)
		throws IOException {
		// Clears any partly built record so this call starts a fresh one.
		xdrs.reset_outrecord();
		// prepare for call
		call_msg.rm_xid = next_xid();
		call_msg.ru.rm_direction__rm_cmb.cb_proc = procno;
		call_msg.xdrout(xdrs);
		if (trace)
			System.err.println(
				getClass().getName() + ".clnt_call: sending call hdr");
		if (ins != null) {
			if (trace)
				System.err.println(
					getClass().getName() + ".clnt_call: sending args");
			ins.xdrout(xdrs);
		}
		xdrs.send_record();

		if (trace)
			System.err.println(
				getClass().getName() + ".clnt_call: waiting for reply");
		// get reply.
		xdrs.reset_inrecord();
		rpc_msg reply_msg = get_rply(xdrs, call_msg.rm_xid);
		if (trace)
			System.err.println(
				getClass().getName()
					+ ".clnt_call: got XID "
					+ reply_msg.rm_xid);

		//
		// get outs
		//
		if (trace)
			System.err.println(getClass().getName() + ".clnt_call: getting outs");
		if (outs != null)
			outs.xdrin(xdrs);
		// Fails if the reply record holds bytes beyond what outs decoded.
		xdrs.assert_full_frame();
		if (trace)
			System.err.println(getClass().getName() + ".clnt_call: done");
	}

}
