package sun.onc.yp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import sun.onc.rpc.InetEndpoint;
import sun.onc.rpc.clnt_service;
import sun.onc.rpc.portmapper;
import sun.onc.rpc.rpc_client;
import sun.onc.rpc.rpc_client_bc;
import sun.onc.rpc.rpc_client_dg;
import sun.onc.rpc.rpc_client_vc;

/** Client interface class for the YP service, version 2. */
public class service2
extends clnt_service
{
/** ONC/RPC program number of the YP service. */
    public static final int YP_PROGRAM = 100004;
    public static final int YPMAXDOMAIN = 256;
    public static final int YPMAXMAP = 64;
    public static final int YPMAXPEER = 64;
    public static final int YPBIND_ERR_ERR = 1;
    public static final int YPBIND_ERR_NOSERV = 2;
    public static final int YPBIND_ERR_RESC = 3;

/** ONC/RPC procedure code YPPROC_NULL. */
    public void YPPROC_NULL()
    throws IOException
    {
	// Procedure 0 takes and returns nothing, so null arguments and results are passed.
	conn.clnt_call(0, null, null);
    }

/** ONC/RPC procedure code YPPROC_DOMAIN. */
    public boolean YPPROC_DOMAIN(domainname ins)
    throws IOException
    {
	bool_out outs = new bool_out();
	// The procedure numbers passed to clnt_call must match the server's; they run 0 to 11 in
	// declaration order.
	conn.clnt_call(1, ins, outs);
	return outs.val;
    }

/** ONC/RPC procedure code YPPROC_DOMAIN_NONACK. */
    public boolean YPPROC_DOMAIN_NONACK(domainname ins)
    throws IOException
    {
	bool_out outs = new bool_out();
	conn.clnt_call(2, ins, outs);
	return outs.val;
    }

/** ONC/RPC procedure code YPPROC_MATCH. */
    public ypresp_val YPPROC_MATCH(ypreq_key ins)
    throws IOException
    {
	ypresp_val outs = new ypresp_val();
	conn.clnt_call(3, ins, outs);
	return outs;
    }

/** ONC/RPC procedure code YPPROC_FIRST. */
    public ypresp_key_val YPPROC_FIRST(ypreq_key ins)
    throws IOException
    {
	ypresp_key_val outs = new ypresp_key_val();
	conn.clnt_call(4, ins, outs);
	return outs;
    }

/** ONC/RPC procedure code YPPROC_NEXT. */
    public ypresp_key_val YPPROC_NEXT(ypreq_key ins)
    throws IOException
    {
	ypresp_key_val outs = new ypresp_key_val();
	conn.clnt_call(5, ins, outs);
	return outs;
    }

/** ONC/RPC procedure code YPPROC_XFR. */
    public ypresp_xfr YPPROC_XFR(ypreq_xfr ins)
    throws IOException
    {
	ypresp_xfr outs = new ypresp_xfr();
	conn.clnt_call(6, ins, outs);
	return outs;
    }

/** ONC/RPC procedure code YPPROC_CLEAR. */
    public void YPPROC_CLEAR()
    throws IOException
    {
	conn.clnt_call(7, null, null);
    }

/** ONC/RPC procedure code YPPROC_ALL. */
    public void YPPROC_ALL(ypreq_nokey ins, ypresp_all outs)
    throws IOException
    {
	// The caller supplies outs, so a ypresp_all subclass can override process_entry to handle
	// entries as they are read.
	conn.clnt_call(8, ins, outs);
    }

/** ONC/RPC procedure code YPPROC_MASTER. */
    public ypresp_master YPPROC_MASTER(ypreq_nokey ins)
    throws IOException
    {
	ypresp_master outs = new ypresp_master();
	conn.clnt_call(9, ins, outs);
	return outs;
    }

/** ONC/RPC procedure code YPPROC_ORDER. */
    public ypresp_order YPPROC_ORDER(ypreq_nokey ins)
    throws IOException
    {
	ypresp_order outs = new ypresp_order();
	conn.clnt_call(10, ins, outs);
	return outs;
    }

/** ONC/RPC procedure code YPPROC_MAPLIST. */
    public ypresp_maplist YPPROC_MAPLIST(domainname ins)
    throws IOException
    {
	ypresp_maplist outs = new ypresp_maplist();
	conn.clnt_call(11, ins, outs);
	return outs;
    }

/** Create a client on top of an existing RPC connection. */
    public service2(rpc_client client)
    {
	super(client);
    }

/** ONC/RPC manual constructor; use arguments <b>host</b> and
 *  <b>reliable</b> to get connected to the server side of the
 *  application.
 *
 * @param server	The host name on which RPC service 100000 expects to
 *			find the RPC service.
 * @param reliable	If true, use a reliable transport.
 * @exception java.io.IOException Exceptions occur if the remote server is not
 *			available.
 */
    public service2(String server, boolean reliable)
    throws IOException
    {
	// probe the portmapper to get the YP program port
	portmapper pm = new portmapper(server, reliable);
	int serv_port;
	try {
	    // Asks for version 2 over the same transport kind the client will use.
	    serv_port = pm.getport(YP_PROGRAM, 2, reliable);
	}
	finally {
	    // In finally so the portmapper connection is released even when getport throws.
	    pm.close();
	}
	rpc_client client;
	if (reliable) {
	    // A reliable transport uses the stream client; otherwise the datagram client.
	    client = new rpc_client_vc(server, serv_port,
		YP_PROGRAM, 2, 0);
	}
	else {
	    client = new rpc_client_dg(server, serv_port,
		YP_PROGRAM, 2, 0);
	}
	conninit(client, true);
    }

    private static service2 from_dns(String dns_name)
    {
	String ref = "ypdomain: corp.example@ypserver";
	return null;
    }

    public static InetEndpoint[] ypbind_check(String ypdom)
    throws IOException
    {
	String myname = InetAddress.getLocalHost().getHostName();
	InetAddress ip = subnetcast(InetAddress.getByName(myname));
	// Broadcasts to the classful subnet address that subnetcast derives from this host's address.
	rpc_client_bc bc_client = new rpc_client_bc(ip, YP_PROGRAM, 2, 0, 3, 5000);
	service2 s2 = new service2(bc_client);
	domainname ins = new domainname();
	ins.data = ypdom;
	// The boolean result is ignored; only the address of the replying server is wanted.
	try {
	    s2.YPPROC_DOMAIN_NONACK(ins);
	} catch (IOException e) {
	    // No server replied: the broadcast socket is released before the failure goes on.
	    bc_client.cleanup();
	    throw e;
	}
	s2.close();

	InetEndpoint ep[] = new InetEndpoint[1];
	// Only the last reply recorded by the broadcast client is returned, so the array always has
	// one entry.
	ep[0] = new InetEndpoint(bc_client.last_ip, bc_client.last_port);

	bc_client.close();
	return ep;
    }

    public static InetAddress subnetcast(InetAddress ip)
    throws UnknownHostException
    {
	// The top two bits of the first byte pick the broadcast form:
	// 10 gives a class B broadcast, 11 a class C broadcast,
	// anything else a class A broadcast.

	byte[] addr = ip.getAddress();
	String bcast;
	int mask = addr[0] & 0x000000c0;
	switch (mask) {
	case 0x00000080:
	    // Masking with 0xff turns each signed byte into 0 to 255.
	    bcast = (addr[0]&0x000000ff) + "." + (addr[1]&0x000000ff) + ".255.255";
	    break;
	case 0x000000c0:
	    bcast = (addr[0]&0x000000ff) + "." + (addr[1]&0x000000ff) + "." + (addr[2]&0x000000ff) + ".255";
	    break;
	default:
	    bcast = (addr[0]&0x000000ff) + ".255.255.255";
	    break;
	}
	return InetAddress.getByName(bcast);
    }
}
