/*
 * Holds one portmapper mapping entry; xdrin fills program, version, protocol and port from four
 * unsigned longs, in that order.
 */
package sun.onc.rpc;

import java.io.IOException;

public class pmapent {
	public long pm_prog;
	public long pm_vers;
	public long pm_prot;
	public long pm_port;

	static pmapent xdrin(xdr_basic xdrs) throws IOException {
		pmapent pm = new pmapent();

		pm.pm_prog = xdrs.xdrin_u_long();
		pm.pm_vers = xdrs.xdrin_u_long();
		pm.pm_prot = xdrs.xdrin_u_long();
		pm.pm_port = xdrs.xdrin_u_long();

		return pm;
	}
}
