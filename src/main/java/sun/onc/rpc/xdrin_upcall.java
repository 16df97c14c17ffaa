package sun.onc.rpc;

/** Integral interface that defines an XDR input routine.
 *
 * If an XDR data type is implemented as an object, its class will
 * implement <b>xdr_upcall</b>.
 */
public interface xdrin_upcall
extends xdrin_upcall_priv
{
}
