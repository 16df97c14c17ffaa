package sun.onc.rpc;

/**
 * another combined filter.
 * An object is given the supplied filter as its only argument
 * while reading and writing its data.  The object should NOT
 * close the filter.
 */
public interface xdr_upcall
    extends xdrin_upcall, xdrout_upcall
{
}
