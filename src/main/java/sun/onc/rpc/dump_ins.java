/*
 * Stands for an argument list that writes no bytes at all.
 */
package sun.onc.rpc;

class dump_ins implements xdrout_upcall {
    public void xdrout(xdr_basic xdrs) {
    }
}
