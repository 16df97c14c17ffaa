package sun.onc.rpc;

/**
 * This interface is implemented by services provided through RPC servers.
 * <pre>
 * The interface (and how it's used) goes like this:
 * -) an instantiation of this interface is given to a new server
 *    constructor
 *
 * -) for each incoming call, the server calls dispatch with the
 *    procedure number.
 *
 * -) each procedure is given the currently active xdr stream which
 *    is directly connected to the RPC client.
 *
 * -) the return of the call is an upcall object, which will be sent
 *    via RPC to the client as the result.
 * </pre>
 */
public interface svc_upcall extends svc_upcall_priv {
}
