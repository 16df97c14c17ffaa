package sun.onc.rpc;

/*
 * Private structure used for registering services within RPC.
 */
class svc_info {
    /**
     * One service entry: program and version numbers, with the handler that serves them.
     */
    long prog, vers;  
    svc_upcall_priv handler;
}
