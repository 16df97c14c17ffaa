package sun.onc.rpc;

/** Integral interface that defines an XDR output routine.
 *
 * If an XDR data type is implemented as an object, its class will
 * implement <b>xdr_upcall</b>.
 */
public interface xdrout_upcall
extends xdrout_upcall_priv
{
}
