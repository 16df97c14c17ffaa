package sun.onc.rpc;

import java.io.IOException;

/**
 * Can only be encoded, since xdrin throws. Every field gets a fixed value when the object is
 * created.
 */
class authsys_params implements xdr_upcall {
    long aup_time;
    String aup_machname;
    uid_t aup_uid;
    gid_t aup_gid;
    gid_t aup_gids[];

    {
	// Milliseconds divided by 1000 and truncated, e.g. 1234567 ms becomes 1234.
	aup_time = System.currentTimeMillis() / 1000L; // now, in seconds
	aup_machname = "some-remote-host"; //bug: use real local hostname
	aup_uid = new uid_t(60001); //bug: use real local uid
	aup_gid = new gid_t(60001); //bug: use real local gid
	aup_gids = new gid_t[0]; //bug: once we have real uids and gids, use them
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	throw new IOException(this.getClass().getName() + ".xdrin: unimplemented");
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_u_long(aup_time);
	xdrs.xdrout_string(aup_machname);
	aup_uid.xdrout(xdrs);
	aup_gid.xdrout(xdrs);
	// The gid list is empty, so it encodes as a zero-length array.
	xdrs.xdrout_array(aup_gids);
    }
}
