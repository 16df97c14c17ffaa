/*
 * Integration tests that reach the provider only through initial contexts against the testdom
 * domain served on localhost. One DSContext, opened before any test runs, is shared by all of
 * them; the environment test changes its environment and removes the change again. The helpers
 * turn name enumerations into sorted lists, attributes into value lists, and id/value pairs into
 * matching sets, and found joins search results in the order they come. The tests cover the
 * factory and its URL, the top names, map aliases, entries by key, listings, attributes of each
 * map kind, searches, the name parser, environment changes, refusal of every update, and finding
 * the server by broadcast.
 */
package sun.jndi.nis;

import static org.junit.Assert.*;

import java.io.File;
import java.naming.Binding;
import java.naming.BindingEnumeration;
import java.naming.ConfigurationException;
import java.naming.Context;
import java.naming.Name;
import java.naming.NameClassEnumeration;
import java.naming.NameNotFoundException;
import java.naming.NamingException;
import java.naming.NotContextException;
import java.naming.OperationNotSupportedException;
import java.naming.directory.Attribute;
import java.naming.directory.AttributeSet;
import java.naming.directory.DSContext;
import java.naming.directory.SearchEnumeration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The provider's operations, each through the initial context that NISCtxFactory makes, against the
 * test domain that server/start-nis.sh serves.
 */
public class NISProviderTest {
    /**
     * Each test fails after 30 seconds, so a silent server ends the run instead of hanging it.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(30);

    /**
     * Set once by open and shared by all tests.
     */
    static DSContext ctx;

    @BeforeClass
    public static void open() throws Exception {
        ctx = initialContext("nis://localhost/testdom");
    }

    /**
     * The URL is the only entry of the environment given to the factory.
     */
    static DSContext initialContext(String url) throws NamingException {
        Properties env = new Properties();
        env.put("jndi.service.url", url);
        return (DSContext) new NISCtxFactory().getInitialContext(env);
    }

    /**
     * Sorted so the checks do not depend on the order the server returns keys in.
     */
    static List<String> names(NameClassEnumeration e) throws NamingException {
        List<String> names = new ArrayList<String>();
        while (e.hasMore()) {
            names.add(e.next().getName());
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Returns null, not an empty list, for an absent id, so asserting null tests that an attribute
     * is missing.
     */
    static List<Object> values(AttributeSet attrs, String id) throws NamingException {
        Attribute attr = attrs.get(id);
        return (attr == null ? null : Collections.list(attr.getValues()));
    }

    /**
     * Arguments come as id, value, id, value; e.g. match("uid", "alice") gives one attribute uid
     * with value alice.
     */
    static AttributeSet match(String... pairs) {
        AttributeSet match = new AttributeSet();
        for (int i = 0; i < pairs.length; i += 2) {
            match.replace(pairs[i], pairs[i + 1]);
        }
        return match;
    }

    /** The names that a search finds, joined by commas. */
    static String found(String name, AttributeSet match) throws NamingException {
        // Names keep the enumeration's order, with no comma before the first.
        StringBuilder s = new StringBuilder();
        for (SearchEnumeration e = ctx.search(name, match, null); e.hasMore();) {
            s.append(s.length() == 0 ? "" : ",").append(e.next().getName());
        }
        return s.toString();
    }

    /**
     * A successful lookup, or any other naming exception, fails the test.
     */
    static void assertNotFound(String name) {
        try {
            ctx.lookup(name);
            fail(name + " found");
        } catch (NamingException e) {
            assertTrue(name + ": " + e, e instanceof NameNotFoundException);
        }
    }

    @Test
    public void initialContextFromServiceUrl() throws Exception {
        // The context keeps the URL it was given in its environment.
        assertEquals("nis://localhost/testdom",
                     ctx.getEnvironment().getProperty("jndi.service.url"));
        // With no URL the factory refuses with ConfigurationException.
        try {
            new NISCtxFactory().getInitialContext(new Properties());
            fail("no URL");
        } catch (ConfigurationException e) {
        }
        // No server in the URL: it is found by broadcast.
        Context found = initialContext("nis:testdom");
        // The missing server is filled in with the address that answered the broadcast, here
        // 127.0.0.1.
        assertEquals("nis://127.0.0.1/testdom",
                     found.getEnvironment().getProperty("jndi.service.url"));
        assertTrue(((String) found.lookup("user/alice")).startsWith("alice:x:1001:"));
        assertEquals("nis://127.0.0.1/testdom", initialContext("nis:///testdom").getEnvironment()
                     .getProperty("jndi.service.url"));
    }

    @Test
    public void initialContextNames() throws Exception {
        // The initial context has exactly three names.
        assertEquals(Arrays.asList("host", "system", "user"), names(ctx.list("")));
        List<String> classes = new ArrayList<String>();
        for (BindingEnumeration e = ctx.listBindings(""); e.hasMore();) {
            Binding b = e.next();
            classes.add(b.getName() + "=" + b.getObject().getClass().getSimpleName());
        }
        Collections.sort(classes);
        // Each name is bound to a context of its own kind; getSimpleName keeps packages out of the
        // comparison.
        assertEquals(Arrays.asList("host=NISCtxHosts", "system=NISMapList", "user=NISCtxPasswd"),
                     classes);
        assertTrue(ctx.lookup("system") instanceof NISMapList);
        assertTrue(ctx.lookup("user") instanceof NISCtxPasswd);
        assertTrue(ctx.lookup("host") instanceof NISCtxHosts);
        assertNotFound("nosuch");
    }

    @Test
    public void domainMaps() throws Exception {
        // The maps listed must match, by name and count, the files in server/maps that the server
        // serves.
        TreeSet<String> served = new TreeSet<String>(Arrays.asList(new File("server/maps").list()));
        assertEquals(new ArrayList<String>(served), names(ctx.list("system")));
        int bound = 0;
        // bound counts every binding, so the size check catches extra or missing maps.
        for (BindingEnumeration e = ctx.listBindings("system"); e.hasMore(); bound++) {
            Binding b = e.next();
            // Only group.bygid is checked for type: a map of a known kind is bound to that kind's
            // context.
            if (b.getName().equals("group.bygid")) {
                assertTrue(b.getObject() instanceof NISCtxGroup);
            }
        }
        assertEquals(served.size(), bound);
    }

    @Test
    public void mapByAliasFullNameOrByname() throws Exception {
        // Short aliases such as passwd and mail, and full names like group.byname, all reach
        // kind-specific contexts.
        assertTrue(ctx.lookup("system/passwd") instanceof NISCtxPasswd);
        assertTrue(ctx.lookup("system/group.byname") instanceof NISCtxGroup);
        assertTrue(ctx.lookup("system/mail") instanceof NISCtxMail);
        // "netid" is no alias and no map: netid.byname is, read by the generic context.
        NISCtx netid = (NISCtx) ctx.lookup("system/netid");
        assertEquals(NISCtx.class, netid.getClass());
        // The key is taken whole as one component, dots and '@' included.
        assertEquals("1002:50", netid.lookup("unix.1002@testdom"));
        assertNotFound("system/nosuch");
    }

    @Test
    public void entryByKey() throws Exception {
        assertEquals("alice:x:1001:50:Alice Liddell:/home/alice:/bin/bash",
                     ctx.lookup("system/passwd/alice"));
        // The user entry and the passwd entry give the same value.
        assertEquals(ctx.lookup("system/passwd/bob"), ctx.lookup("user/bob"));
        assertEquals("10.1.0.2 beta", ctx.lookup("host/beta"));
        assertEquals("alice,bob # Staff list", ctx.lookup("system/mail/staff"));
        // Threads alive before the lookups are recorded so only readers started here are checked
        // afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // Each rpc name listed must look up to a value that starts with that name and a space.
        for (String rpc : names(ctx.list("system/rpc"))) {
            assertTrue(((String) ctx.lookup("system/rpc/" + rpc)).startsWith(rpc + " "));
        }
        assertEquals("nfs 100003 nfsprog", ctx.lookup("system/rpc/nfs"));
        assertEquals("smtp 25/tcp mail # Simple Mail Transfer",
                     ctx.lookup("system/services/smtp"));
        // A lookup that stops at its entry leaves no reader of the map waiting.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Each new reader gets five seconds to finish before it counts as still waiting.
            if (t instanceof NISMap.GetAllThread && !before.contains(t)) {
                t.join(5000);
                assertFalse("map reader still waiting", t.isAlive());
            }
        }
        assertNotFound("user/nobody");
        assertNotFound("system/mail/nobody");
        assertNotFound("system/rpc/nosuch");
        try {
            // A name below an entry gives NotContextException, not NameNotFoundException, since
            // the entry is a string.
            ctx.lookup("user/alice/x");
            fail("an entry is no context");
        } catch (NotContextException e) {
        }
    }

    @Test
    public void mapEntries() throws Exception {
        // Listings give each map's keys.
        assertEquals(Arrays.asList("guests", "staff", "wheel"), names(ctx.list("system/group")));
        assertEquals(Arrays.asList("postmaster", "staff", "webmaster"),
                     names(ctx.list("system/mail")));
        // rpc entries are named by the first word of their value, not by their number.
        assertEquals(Arrays.asList("nfs", "portmapper", "ypserv"), names(ctx.list("system/rpc")));
        List<String> bindings = new ArrayList<String>();
        // Bindings under user carry the whole passwd line as their object.
        for (BindingEnumeration e = ctx.listBindings("user"); e.hasMore();) {
            Binding b = e.next();
            bindings.add(b.getName() + "=" + b.getObject());
        }
        Collections.sort(bindings);
        assertEquals(Arrays.asList("alice=alice:x:1001:50:Alice Liddell:/home/alice:/bin/bash",
                                   "bob=bob:x:1002:50:Bob Builder:/home/bob:/bin/sh"), bindings);
    }

    static void assertAttr(String name, String id, Object... expected) throws NamingException {
        // The message names the entry and id; an absent attribute fails because values then
        // returns null.
        assertEquals(name + " " + id, Arrays.asList(expected),
                     values(ctx.getAttributes(name), id));
    }

    @Test
    public void attributesOfEachMapKind() throws Exception {
        // One attribute is checked for each kind of map in the test data.
        assertAttr("user/alice", "loginShell", "/bin/bash");
        assertAttr("user/alice", "gecos", "Alice Liddell");
        assertAttr("system/group/staff", "memberUid", "alice", "bob");
        assertAttr("host/alpha", "cn", "alpha", "mailhost", "loghost");
        // hosts keeps the space after '#' in the description.
        assertAttr("host/alpha", "description", " Main file server");
        assertAttr("system/ethers/beta", "macAddress", "8:0:20:a:b:c");
        assertAttr("system/mail/staff", "mail", "alice", "bob");
        assertAttr("system/bootparams/beta", "bootParameter",
                   "root=alpha:/export/root/beta", "swap=alpha:/export/swap/beta");
        assertAttr("system/netmasks/10.2.0.0", "ipNetmaskNumber", "255.255.0.0");
        // networks gives the number as written, three parts here.
        assertAttr("system/networks/testnet", "ipNetworkNumber", "10.1.0");
        assertAttr("system/protocols/udp", "cn", "udp", "UDP");
        assertAttr("system/rpc/portmapper", "oncRpcNumber", "100000");
        assertAttr("system/services/smtp", "ipServicePort", "25");
        assertAttr("system/printers/lp", "printerInfo", "bsdaddr=alpha,lp", "description=Main printer");
        assertAttr("system/timezone/beta", "systemTimezone", "America/New_York");
        // netid, with no kind-specific context, gives the whole value as nisMapEntry.
        assertAttr("system/netid/unix.1001@testdom", "nisMapEntry", "1001:50,10");

        // Only the two ids asked for come back, so uid is left out.
        AttributeSet some = ctx.getAttributes("user/bob", new String[] {"homeDirectory", "cn"});
        assertEquals(Arrays.asList("/home/bob"), values(some, "homeDirectory"));
        assertEquals(Arrays.asList("bob"), values(some, "cn"));
        assertNull(some.get("uid"));
    }

    @Test
    public void searchByAttributes() throws Exception {
        // uid is matched against the key of the map.
        assertEquals("alice", found("user", match("uid", "alice")));
        // Through the secondary maps.
        assertEquals("bob", found("user", match("uidNumber", "1002")));
        assertEquals("wheel", found("system/group", match("gidNumber", "10")));
        assertEquals("beta", found("host", match("ipHostNumber", "10.1.0.2")));
        assertEquals("gamma", found("system/ethers", match("macAddress", "8:0:20:d:e:f")));
        // A scan of the map.
        assertEquals("bob", found("user", match("loginShell", "/bin/sh")));
        assertEquals("staff", found("system/mail", match("cn", "staff")));
        assertEquals("webmaster", found("system/mail", match("mail", "bob@beta")));

        // Return ids limit each result's attributes, so gidNumber matches but is not returned.
        SearchEnumeration e = ctx.search("system/group", match("gidNumber", "50"),
                                         new String[] {"memberUid"});
        AttributeSet attrs = e.next().getAttributes();
        assertEquals(Arrays.asList("alice", "bob"), values(attrs, "memberUid"));
        assertNull(attrs.get("gidNumber"));
        // Only one group has gid 50.
        assertFalse(e.hasMore());
    }

    @Test
    public void nameParser() throws Exception {
        // The parser keeps the whole string as a single component.
        Name name = ctx.getNameParser("").parse("unix.1001@testdom");
        assertEquals(1, name.size());
        assertEquals("unix.1001@testdom", name.get(0));
        // The passwd context hands out the shared parser object itself.
        assertSame(NISCtx.parser, ctx.getNameParser("system/passwd"));
        // The empty string parses to the empty name.
        assertTrue(ctx.getNameParser("system").parse("").isEmpty());
    }

    @Test
    public void environment() throws Exception {
        Context user = (Context) ctx.lookup("user");
        Properties add = new Properties();
        add.put("nis.test", "yes");
        // The same addition and removal are checked on the initial context and two of its
        // subcontexts, each of which must still report the original URL.
        for (Context c : new Context[] {ctx, user, (Context) ctx.lookup("system")}) {
            // addToEnvironment returns the changed environment, and getEnvironment shows the
            // change too.
            assertEquals("yes", c.addToEnvironment(add).getProperty("nis.test"));
            assertEquals("yes", c.getEnvironment().getProperty("nis.test"));
            assertNull(c.removeFromEnvironment(add).getProperty("nis.test"));
            assertNull(c.getEnvironment().getProperty("nis.test"));
            assertEquals("nis://localhost/testdom", c.getEnvironment().get("jndi.service.url"));
        }
        // Contexts made with no environment take additions too.
        for (Context c : new Context[] {NISCtxFactory.getNISCtxInstance("testdom", "localhost",
                                            "passwd", null),
                                        new NISMapList("testdom", "localhost", null)}) {
            // A context built with a null environment still takes and drops properties.
            assertEquals("yes", c.addToEnvironment(add).getProperty("nis.test"));
            assertNull(c.removeFromEnvironment(add).getProperty("nis.test"));
        }
    }

    /**
     * One operation on a name that may throw, so each update can be written as a lambda.
     */
    interface Update {
        void run(String name) throws NamingException;
    }

    @Test
    public void everyUpdateRefused() throws Exception {
        AttributeSet attrs = new AttributeSet();
        // The filter-string forms of search are grouped with the updates because they too must
        // fail with OperationNotSupportedException.
        Update[] updates = {
            n -> ctx.bind(n, "x"), n -> ctx.rebind(n, "x"), n -> ctx.unbind(n),
            n -> ctx.rename(n, "other"), n -> ctx.createSubcontext(n),
            n -> ctx.destroySubcontext(n), n -> ctx.modifyAttributes(n, 1, attrs),
            n -> ctx.modifyAttributes(n, null), n -> ctx.bind(n, "x", attrs),
            n -> ctx.rebind(n, "x", attrs), n -> ctx.createSubcontext(n, attrs),
            n -> ctx.search(n, "(cn=alice)", null), n -> ctx.search(n, "(cn={0})", null, null),
        };
        // Every update is tried at each level: the root, the map list, two kind contexts, a map, a
        // user entry and a mail entry.
        for (String name : new String[] {"", "system", "user", "host", "system/passwd",
                                          "user/alice", "system/mail/staff"}) {
            for (int i = 0; i < updates.length; i++) {
                try {
                    updates[i].run(name);
                    // i in the message tells which lambda of updates succeeded.
                    fail("update " + i + " of '" + name + "' done");
                } catch (OperationNotSupportedException e) {
                }
            }
        }
    }

    @Test
    public void serverFoundByBroadcast() throws Exception {
        // ypbind_check returns the answering servers as an array, the first of which is the local
        // one.
        assertEquals("127.0.0.1", NISDomainServerPair.broadcastForServer("testdom"));
        assertEquals("127.0.0.1",
                     sun.onc.yp.service2.ypbind_check("testdom")[0].ip.getHostAddress());
        // A domain that no server answers for gives null rather than an exception.
        assertNull(NISDomainServerPair.broadcastForServer("nosuchdomain"));
    }
}
