/*
 * Decodes a list in which each entry is preceded by a true flag and a false flag ends the list.
 */
package sun.onc.rpc;

import java.io.IOException;
import java.util.Vector;

class dump_outs implements xdrin_upcall {
    pmapent[] pmlist;

    public void xdrin(xdr_basic xdrs) throws IOException {
	System.err.println(this.getClass().getName() + ".xdrin: reading...");

	// If the first flag is false, the list is empty and pmlist becomes a zero-length array. For
	// example, the flags true, true, false yield two entries.
	boolean more = xdrs.xdrin_bool();
	System.err.print(this.getClass().getName() + ".xdrin: first more is ");
	System.err.println(more);

	Vector tmplist = new Vector();
	while (more) {
	    tmplist.addElement(pmapent.xdrin(xdrs));
	    more = xdrs.xdrin_bool();
	}

	int count = tmplist.size();
	pmlist = new pmapent[count];
	tmplist.copyInto(pmlist);
	System.err.println(this.getClass().getName() + ".xdrin: got " + count + " nodes");
    }
}
