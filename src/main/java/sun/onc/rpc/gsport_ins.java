/*
 * Holds the four argument values for a port query and only encodes them.
 */
package sun.onc.rpc;

import java.io.IOException;

class gsport_ins implements xdrout_upcall {
    long pm_prog;
    long pm_vers;
    long pm_prot;
    long pm_port;

    gsport_ins(long prog, long vers, long prot, long port) {
	pm_prog = prog;
	pm_vers = vers;
	pm_prot = prot;
	pm_port = port;
    }

    /**
     * The values are written in the order program, version, protocol, port.
     */
    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_u_long(pm_prog);
	xdrs.xdrout_u_long(pm_vers);
	xdrs.xdrout_u_long(pm_prot);
	xdrs.xdrout_u_long(pm_port);
    }
}
