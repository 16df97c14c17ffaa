package sun.onc.rpc;

import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

/* 
 * this class implements the heart of an RPC server.
 */
class server_thread extends Thread {
    xdr_vc xdrs;
    Socket so;
    svc_upcall_priv svc;
    /**
     * One reply header is reused for every call on this connection. Only rm_xid changes per call.
     */
    rpc_msg out_msg;
    boolean trace = false;

    // standard constructor gets a xdr_vc object to process and
    // takes the transaction until its over
    public server_thread(xdr_vc xdrs_arg, svc_upcall_priv svc_arg, Socket so_arg) {
	super("rpc_server");

	// grab file descriptors
	xdrs = xdrs_arg;
	so = so_arg;
	svc = svc_arg;

	// allocate static reply (accepted, successful, no verifier)
	out_msg = new rpc_msg ();
	    out_msg.rm_xid = 0L;
	    out_msg.ru = new rpc_msg_u();
	    out_msg.ru.rm_direction = new msg_type();
	    out_msg.ru.rm_direction.value = msg_type.REPLY;
	    out_msg.ru.rm_direction__rm_rmb = new reply_body_u();
	    out_msg.ru.rm_direction__rm_rmb.rp_stat = new reply_stat();
	    out_msg.ru.rm_direction__rm_rmb.rp_stat.value = reply_stat.MSG_ACCEPTED;
	    out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar = 
		new accepted_reply();
	    out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_verf = 
		new opaque_auth(auth_flavor.AUTH_NONE);
	    out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_u = 
		new accept_reply_u();
	    out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_u.ar_stat = 
		new accept_stat();
	    out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_u.ar_stat.value = accept_stat.SUCCESS;

	if (trace)
	    System.err.println(getClass().getName() + ": got connection from clnt");
    }
    
    // thread main routine
    public void run ()  {
	xdrout_upcall obj;

	try {
	    while (true) {
		if (trace)
		    System.err.println(getClass().getName() + 
				       ".run: waiting for in_msg");
		// Blocks until the next call arrives. An EOF here ends the thread quietly when the client
		// closes.
		rpc_msg in_msg = new rpc_msg (xdrs);
		if (in_msg.ru.rm_direction__rm_cmb == null)
		    throw new IOException("not a call");
		// Only the low 32 bits of cb_proc are kept.
		int procno=
		    (int)in_msg.ru.rm_direction__rm_cmb.cb_proc;
		if (trace)
		    System.err.println(getClass().getName() + 
				       ".run: got in_msg");
		
		// dispatch routine
		obj = svc.dispatch (procno, xdrs);

		// sanity check (clients can't handle it otherwise)
		xdrs.assert_full_frame();

		// ok. Let's reply!
		if (trace)
		    System.err.println(getClass().getName() + 
				       ".run: sending rply");
		// The call's xid is echoed so the client can match this reply to its call.
		out_msg.rm_xid = in_msg.rm_xid;
		out_msg.xdrout (xdrs);
		// A null result sends the reply header alone.
		if (obj != null) {
		    if (trace)
			System.err.println(getClass().getName() + 
					   ".run: sending results");
		    obj.xdrout (xdrs);
		}
		// The consumed call is dropped before sending, so the next loop starts on a fresh record.
		xdrs.reset_inrecord();
		xdrs.send_record();
    
		// loop around and try again
		continue;
	    }
	} catch (EOFException e) {
	    // EOF is ok in case the client aborted
	    if (trace)
		System.err.println(getClass().getName() + 
				   ".run: got EOF");
	} catch (IOException e) {
	    // other exceptions are not OK and may leave me in a confused state
	    if (trace)
		System.err.println(getClass().getName() + 
				   ".run: got exception");
	    // Any other IOException ends only this connection's thread. The server keeps accepting
	    // others.
	    e.printStackTrace();
	} finally {
	    // The connection has ended either way; its socket is closed.
	    try {
		so.close();
	    } catch (IOException e) {
	    }
	}
    }
}
