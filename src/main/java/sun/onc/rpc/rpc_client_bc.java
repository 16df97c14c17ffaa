package sun.onc.rpc;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Provides support for a broadcast over an RPC (UDP/IP) infrastructure.
 * <p>
 * It is typically used to access multiple servers in a subnet
 * without knowing of their network addresses. The call is sent to the
 * portmapper port of the broadcast address as a portmapper CALLIT
 * request; the address and port of the answering server are stored in
 * {@link #last_ip last_ip} and {@link #last_port last_port}.
 */
public class rpc_client_bc extends rpc_client {
	/**
	 * Both fields are overwritten by each successful call and hold only the first matching reply's
	 * sender.
	 */
	public InetAddress last_ip;
	public int last_port;
	private int bc_resends = 3;
	private int bc_timeout = 5;
	private long call_prog, call_vers;

	/**
	 * Broadcasts a package to all servers in the network (via
	 * the portmapper port) which might run under the program
	 * <code>prog</code> in version <code>vers</code>. 
	 * 
	 * @param bc_ip local broadcast internet address
	 * @param prog ONC/RPC program to call
	 * @param vers version of program <code>prog</code> to call
	 * @param sec security level (currently just null and unix auth supported)
	 * @param resends number of retransmissions if no response arrives
	 * @param timeout time to wait for reply
	 * @throws IOException if an unretryable error occured
	 */
	public rpc_client_bc(
		InetAddress bc_ip,
		long prog,
		long vers,
		int sec,
		int resends,
		int timeout)
		throws IOException {
		super(sec);
		// The RPC header addresses the portmapper itself. The real prog/vers travel inside the
		// CALLIT arguments.
		conninit(
			new xdr_dg(bc_ip, portmapper.PMAPPORT),
			true,
			portmapper.PMAP_PROG,
			portmapper.PMAP_VERS);
		bc_resends = resends;
		bc_timeout = timeout;
		call_prog = prog;
		call_vers = vers;
	}

	public synchronized void clnt_call(
		int procno,
		xdrout_upcall ins,
		xdrin_upcall outs)
		throws IOException {
		xdr_dg dg = (xdr_dg) xdrs;
		// marshall remote arguments into an intermediate
		// membuf first, since the callit arguments carry
		// them as opaque bytes.
		xdr_membuf call_data = new xdr_membuf(new byte[8000]);
		if (ins != null)
			ins.xdrout(call_data);
		// call the remote procedure
		pmapcallitargs pm_args = new pmapcallitargs();
		pm_args.prog = call_prog;
		pm_args.vers = call_vers;
		pm_args.proc = procno;
		pm_args.args = call_data.copy_outbuffer();

		// actual call.
		xdrs.reset_outrecord();
		// prepare for call
		call_msg.rm_xid = next_xid();
		call_msg.ru.rm_direction__rm_cmb.cb_proc = portmapper.CALLIT;
		call_msg.xdrout(xdrs);
		// marshall the actual data
		if (trace)
			System.err.println(
				getClass().getName() + ".clnt_call: sending args");
		pm_args.xdrout(xdrs);
		xdrs.send_record();

		if (trace)
			System.err.println(
				getClass().getName() + ".clnt_call: waiting for reply");
		// get reply, resending on timeout.
		int resends = 0;
		// Each timed-out wait resends the same record with the same xid, so a late reply to an
		// earlier send still matches.
		while (resends < bc_resends) {
			if (!dg.recv(bc_timeout)) {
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
		// Reaching this point with resends equal to bc_resends means every wait timed out.
		if (resends == bc_resends)
			throw new TimeoutException(
				getClass().getName()
					+ ".clnt_call: reached MAXRESENDS");
		//
		// get outs
		//
		if (trace)
			System.err.println(getClass().getName() + ".clnt_call: getting outs");
		pmapcallitres pm_res = new pmapcallitres(xdrs);
		// last_ip comes from the datagram's source address; last_port is the port reported inside
		// the CALLIT result.
		last_ip = dg.rx_ip;
		last_port = (int) pm_res.port;
		xdrs.assert_full_frame();
		if (outs != null) {
			/*
			 * Now decode the remote results
			 */
			{
				// The remote results arrive as opaque bytes and are decoded from their own buffer,
				// which must be fully consumed.
				xdr_membuf mb = new xdr_membuf(pm_res.res);
				outs.xdrin(mb);
				mb.assert_full_frame();
			}
		}
		if (trace)
			System.err.println(getClass().getName() + ".clnt_call: done");
	}

}
