/*
 * Calls each YP procedure of service2 against the local ypserv over UDP and then TCP, checking the
 * statuses and data of the testdom maps. YPPROC_ALL then streams a map, once fully and once into a
 * subclass that stops after one entry. The helpers build requests for domain testdom; the NUL
 * handling of valdat is checked without a server.
 */
package sun.onc.yp;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The YP client against the ypserv of this machine, serving domain testdom. */
public class Service2Test {
    static domainname dom(String s) {
	domainname d = new domainname();
	d.data = s;
	return d;
    }

    static ypreq_nokey nokey(String map) {
	ypreq_nokey r = new ypreq_nokey();
	r.domain = dom("testdom");
	r.map = new mapname();
	r.map.data = map;
	return r;
    }

    static ypreq_key key(String map, byte[] k) {
	ypreq_key r = new ypreq_key();
	r.domain = dom("testdom");
	r.map = new mapname();
	r.map.data = map;
	r.key = new keydat();
	r.key.data = k;
	return r;
    }

    @Test(timeout = 30000)
    public void everyProcedureOverUdpAndTcp() throws Exception {
	// The same sequence runs on a UDP client and then a TCP client, each closed at the end.
	for (boolean tcp : new boolean[] {false, true}) {
	    service2 s = new service2("localhost", tcp);
	    s.YPPROC_NULL();
	    assertTrue(s.YPPROC_DOMAIN(dom("testdom")));
	    assertFalse(s.YPPROC_DOMAIN(dom("nodom")));
	    assertTrue(s.YPPROC_DOMAIN_NONACK(dom("testdom")));

	    // Status 1 marks a found entry; a key the map lacks answers -3.
	    ypresp_val v = s.YPPROC_MATCH(key("passwd.byname", "alice".getBytes()));
	    assertEquals(1, v.stat.value);
	    assertTrue(new String(v.val.data).startsWith("alice:x:1001:"));
	    assertEquals(-3, s.YPPROC_MATCH(key("passwd.byname", "nobody".getBytes())).stat.value);

	    // passwd.byname has two entries: FIRST, NEXT, then no more.
	    ypresp_key_val first = s.YPPROC_FIRST(key("passwd.byname", new byte[0]));
	    assertEquals(1, first.stat.value);
	    ypresp_key_val next = s.YPPROC_NEXT(key("passwd.byname", first.real_key.data));
	    assertEquals(1, next.stat.value);
	    Set<String> keys = new HashSet<>(Arrays.asList(
		new String(first.real_key.data), new String(next.real_key.data)));
	    assertEquals(new HashSet<>(Arrays.asList("alice", "bob")), keys);
	    assertTrue(new String(next.real_val.data).startsWith(new String(next.real_key.data) + ":"));
	    assertEquals(2, s.YPPROC_NEXT(key("passwd.byname", next.real_key.data)).stat.value);

	    ypreq_xfr x = new ypreq_xfr();
	    x.map_parms = new ypmap_parms();
	    x.map_parms.domain = dom("testdom");
	    x.map_parms.map = nokey("passwd.byname").map;
	    x.map_parms.peer = new peername();
	    x.map_parms.peer.data = "localhost";
	    // A transid with the top bit set checks that it comes back whole as an unsigned value.
	    x.transid = 0x80000077L;
	    // ypserv refuses the transfer from an unprivileged port; the reply carries the transid.
	    assertEquals(0x80000077L, s.YPPROC_XFR(x).transid);
	    s.YPPROC_CLEAR();

	    ypresp_master m = s.YPPROC_MASTER(nokey("passwd.byname"));
	    assertEquals(1, m.stat.value);
	    // The map's master must be this machine's host name.
	    assertEquals(InetAddress.getLocalHost().getHostName(), m.peer.data);
	    ypresp_order o = s.YPPROC_ORDER(nokey("passwd.byname"));
	    assertEquals(1, o.stat.value);
	    assertTrue(o.ordernum > 1000000000L);
	    // A map that does not exist answers -1, here and in YPPROC_ALL below.
	    assertEquals(-1, s.YPPROC_ORDER(nokey("nomap")).stat.value);

	    ypresp_maplist ml = s.YPPROC_MAPLIST(dom("testdom"));
	    assertEquals(1, ml.stat.value);
	    Set<String> maps = new HashSet<>();
	    // The map list is linked through next and ends in null.
	    for (ypmaplist l = ml.maps; l != null; l = l.next)
		maps.add(l.map.data);
	    assertTrue(maps.toString(), maps.contains("passwd.byname") && maps.contains("mail.aliases"));
	    s.close();
	    s.close(); // a second close does nothing
	}
    }

    /** YPPROC_ALL streams the map over TCP; a subclass may stop taking entries early. */
    @Test(timeout = 30000)
    public void allCollectsOrStopsEarly() throws Exception {
	service2 s = new service2("localhost", true);
	ypresp_all all = new ypresp_all();
	// The plain ypresp_all gathers all 11 entries and holds status 2 once the stream ends.
	s.YPPROC_ALL(nokey("services.byservicename"), all);
	assertEquals(2, all.stat.value);
	assertEquals(11, all.key.length);
	assertEquals(11, all.val.length);
	for (int i = 0; i < all.key.length; i++)
	    assertTrue(all.val[i], all.val[i].length() > 0);

	final int[] calls = new int[2];
	// calls[0] counts entries and calls[1] calls with null; returning false after the first entry
	// stops collecting, so one key is kept and no null call follows.
	ypresp_all one = new ypresp_all() {
	    public boolean process_entry(ypresp_key_val kv) {
		calls[kv == null ? 1 : 0]++;
		super.process_entry(kv);
		return false;
	    }
	};
	s.YPPROC_ALL(nokey("services.byservicename"), one);
	assertEquals(1, calls[0]);
	assertEquals(0, calls[1]);
	assertEquals(1, one.key.length);
	// The rest of the stream was read: the connection still answers.
	ypresp_all none = new ypresp_all();
	s.YPPROC_ALL(nokey("nomap"), none);
	assertEquals(-1, none.stat.value);
	assertEquals(0, none.key.length);
	s.close();
    }

    /** YP data may end in one NUL byte, which the strings leave out. */
    @Test
    public void ypdataNul() {
	// Only one trailing NUL is dropped: {a,0,0} keeps one, data without a NUL stays as it is, and
	// string2ypdata appends the NUL.
	assertEquals("ab", valdat.ypdata2string(new byte[] {'a', 'b', 0}));
	assertEquals("a\0", valdat.ypdata2string(new byte[] {'a', 0, 0}));
	assertEquals("ab", valdat.ypdata2string("ab".getBytes()));
	assertEquals("", valdat.ypdata2string(new byte[0]));
	assertArrayEquals(new byte[] {'a', 'b', 0}, valdat.string2ypdata("ab"));
    }
}
