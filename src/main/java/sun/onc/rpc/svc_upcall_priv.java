package sun.onc.rpc;

import java.io.IOException;

/*
 * Private interface used for registering services within RPC.
 */
interface svc_upcall_priv {
    /**
     * called by the server thread to process an incoming RPC call.
     * the arguments of the call are read from the given stream, which
     * is directly connected to the RPC client.  this routine should not
     * be called directly.
     * 
     * returns (normal case) an object which will be sent as the
     * result(s) of the call.  returns null if there is no result
     * from the call.
     */ 
    public xdrout_upcall dispatch
	(int procno, xdr_basic s_in)
	throws IOException;
}
