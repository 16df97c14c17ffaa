/*
 * Base for ONC/RPC clients. The constructor builds a credential and verifier for a security level,
 * conninit fills a reusable call header and binds an XDR stream, and subclasses send calls through
 * clnt_call. get_rply reads messages until one carries the awaited xid and turns denied or failed
 * replies into exceptions; next_xid hands out ids from one shared seed. conninit must run before
 * clnt_call or the frame accessors, which use call_msg and xdrs. close releases the stream only if
 * conninit marked it as owned.
 */
package sun.onc.rpc;

import java.io.IOException;

/**
 * Superclass of all ONC/RPC client classes.
 */
public abstract class rpc_client {
	static final int RPC_MSG_VERSION = 2;
	static boolean trace = false;
	static boolean trace_close = false;
	private boolean close_called = false;

	/**
	 * Level 0 uses AUTH_NONE for both credential and verifier. Level 1 sends AUTH_SYS with the XDR
	 * bytes of a new authsys_params as the credential body. Any other level throws before a field
	 * is set.
	 */
	protected rpc_client(int secu) throws IOException {
		// 0 = no authentication, 1 = system authentication
		switch (secu) {
			case 0:
				cred = new opaque_auth(auth_flavor.AUTH_NONE);
				verf = new opaque_auth(auth_flavor.AUTH_NONE);
				break;
			case 1:
				cred = new opaque_auth(auth_flavor.AUTH_SYS);
				cred.auth =
					xdr_basic.xdrmem_xdrbytes(new authsys_params());
				verf = new opaque_auth(auth_flavor.AUTH_NONE);
				break;
			default :
				throw new IOException(
					getClass().getName() + ": bad security level");
		}
		security = secu;
		if (trace)
			System.err.println("security set to " + secu);
		my_xdrs = false;
		xdrs = null;
	}

	protected rpc_msg call_msg = null;
	protected opaque_auth cred, verf;
	protected int security;
	private boolean my_xdrs;
	protected xdr_basic xdrs;
	/**
	 * One seed serves every client in the process. It starts from the millisecond clock ORed with
	 * that clock times 1000, and next_xid masks it to 32 bits.
	 */
	private static long xid_seed;
	static {
        long val = System.currentTimeMillis();
        xid_seed = val | (val*1000);
	}

	/**
	 * cred and verf are shared by reference with the call body, so the constructor must have set
	 * them first. rm_xid and cb_proc stay unset here, because clnt_call sets them on each call.
	 */
	protected void conninit(
		xdr_basic xdrs,
		boolean my_xdrs,
		long prog,
		long vers) {
		// prepare for call.
		call_msg = new rpc_msg();
		call_msg.ru = new rpc_msg_u();
		call_msg.ru.rm_direction = new msg_type();
		call_msg.ru.rm_direction.value = msg_type.CALL;
		call_msg.ru.rm_direction__rm_cmb = new call_body();
		call_msg.ru.rm_direction__rm_cmb.cb_rpcvers = RPC_MSG_VERSION;
		call_msg.ru.rm_direction__rm_cmb.cb_prog = prog;
		call_msg.ru.rm_direction__rm_cmb.cb_vers = vers;
		call_msg.ru.rm_direction__rm_cmb.cb_cred = cred;
		call_msg.ru.rm_direction__rm_cmb.cb_verf = verf;
		this.xdrs = xdrs;
		this.my_xdrs = my_xdrs;
	}

	public synchronized void set_assert_full_frame(boolean tf) {
		this.xdrs.set_assert_full_frame(tf);
	}

	public synchronized boolean get_assert_full_frame() {
		return this.xdrs.get_assert_full_frame();
	}

	/**
	 * Closes the underlying XDR stream, if this was requested in
	 * {@link #conninit(xdr_basic, boolean, long, long) conninit()}.
	 * 
	 * Subclasses may override this to do additional things when the rpc_client
	 * is closing.
	 * @throws IOException if some I/O error occurs
	 */
	public synchronized void close() throws IOException {
		// xdrs is nulled even when this client does not own it, so later calls on this client fail
		// on the null stream.
		close_called = true;
		if (my_xdrs && xdrs != null) {
			if (trace_close)
				System.err.println("rpc_client: closing xdrs");
			xdrs.close();
		}
		xdrs = null;
	}

	/**
	 * Cleans up XDR resources.  It calls {@link #close() close()} wrapped
	 * into a try-catch clause for <code>IOException</code>'s.
	 * <p>
	 * Subclasses may override this to do additional things when the rpc_client
	 * is cleaned up.
	 */
	public synchronized void cleanup() {
		try {
			close();
		} catch (IOException x) {
		}
	}

	public abstract void clnt_call(
		int procno,
		xdrout_upcall ins,
		xdrin_upcall outs)
		throws IOException;

	/**
	 * Loops over whole messages. Unknown directions are skipped and messages with another xid are
	 * dropped, so the loop ends only by returning the matching reply or by throwing.
	 */
	protected static rpc_msg get_rply(xdr_basic xdrs, long call_xid)
		throws IOException {
		rpc_msg reply_msg;

		for (;;) {
			reply_msg = new rpc_msg(xdrs);
			if (trace) {
				System.err.println(
					"rpc_msg.xdrin: [0] got XID " + reply_msg.rm_xid);
				System.err.println(
					"rpc_msg.xdrin: [1] got direction "
						+ reply_msg.ru.rm_direction.value);
				System.err.println(
					"rpc_msg.xdrin: [2] got rp_stat "
						+ reply_msg.ru.rm_direction__rm_rmb.rp_stat.value);
			}

			switch (reply_msg.ru.rm_direction.value) {
				case msg_type.CALL :
					System.err.println("clnt_call: callback not supported");
					break;

				case msg_type.REPLY :
					break;

				default :
					System.err.println("clnt_call: bogus rm_directon");
					continue;
			}

			// On SUCCESS the stream is left positioned at the procedure results, which the caller
			// decodes next.
			if (reply_msg.rm_xid == call_xid) {
				// xid ok.
				reply_body_u rmb =
					reply_msg.ru.rm_direction__rm_rmb;
				// check reply status.
				switch (rmb.rp_stat.value) {
					case reply_stat.MSG_ACCEPTED :
						if (trace)
							System.err.println(
								"rpc_msg.xdrin: [3] got auth_flavor "
									+ rmb
										.rp_stat__rp_ar
										.ar_verf
										.auth_flavor
										.value);
						switch (rmb
							.rp_stat__rp_ar
							.ar_u
							.ar_stat
							.value) {
							case accept_stat.SUCCESS :
								if (trace)
									System.err.println(
										"get_rply: got XID "
											+ reply_msg.rm_xid);
								return reply_msg;
							case accept_stat.PROG_UNAVAIL :
								throw new HardErrorException(
									"PROG_UNAVAIL");
							case accept_stat.PROG_MISMATCH :
								throw new HardErrorException(
									"PROG_MISMATCH");
							case accept_stat.GARBAGE_ARGS :
								throw new HardErrorException(
									"GARBAGE_ARGS");
							default :
								System.err.println(
									"rpc_msg.xdrin: ar_stat "
										+ rmb
											.rp_stat__rp_ar
											.ar_u
											.ar_stat);
								throw new HardErrorException(
									"unknown ar_stat");
						}

					// Details are printed only under trace, but a denial always throws
					// MsgDeniedException.
					case reply_stat.MSG_DENIED :
						if (trace) {
							System.err.println(
								"rj_stat = "
									+ rmb.rp_stat__rp_dr.rj_stat.value);
							switch (rmb.rp_stat__rp_dr.rj_stat.value) {
								case reject_stat.RPC_MISMATCH :
									System.err.println(
										"RPC_MISMATCH: vers = "
											+ rmb
												.rp_stat__rp_dr
												.rj_stat__rj_version
												.low
											+ ".."
											+ rmb
												.rp_stat__rp_dr
												.rj_stat__rj_version
												.high);
									break;

								case reject_stat.AUTH_ERROR :
									System.err.println(
										"AUTH_ERROR: why = "
											+ rmb
												.rp_stat__rp_dr
												.rj_stat__rj_why
												.value);
									break;

								default :
									break;
							}
						}
						throw new MsgDeniedException(
							"rj_stat = "
								+ rmb.rp_stat__rp_dr.rj_stat.value);

					default :
						throw new HardErrorException(
							"unknown rp_stat");
				}
			}
		}
	}

	/**
	 * Synchronized on the class because the seed is static. The mask keeps ids in the unsigned
	 * 32-bit range, so 0xffffffff plus 1 becomes 0.
	 */
	protected static synchronized long next_xid() {
		xid_seed = (xid_seed + 1) & 0xffffffffL;
		return xid_seed;
	}
}
