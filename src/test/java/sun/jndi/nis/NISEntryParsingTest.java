/*
 * Checks how each kind of map context turns one raw entry string into attributes. The parse helper
 * builds a context for testdom on localhost through NISCtxFactory.getNISCtxInstance and calls
 * getAttributesFromEntry directly. It covers field splitting for separated maps, group member
 * lists, hosts, mail aliases, numbered maps such as rpc and protocols, netmasks, services,
 * printers and bootparams. values, from NISProviderTest, returns an attribute's values as a list,
 * or null when it is absent.
 */
package sun.jndi.nis;

import static org.junit.Assert.*;
import static sun.jndi.nis.NISProviderTest.values;

import java.naming.NamingException;
import java.naming.directory.AttributeSet;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * How the context of each kind of map parses an entry into attributes; no server is asked.
 */
public class NISEntryParsingTest {
    /**
     * An empty ids array is passed on as null, the form that asks for every attribute;
     * separatedFields passes an empty array directly to show the two are not alike.
     */
    static AttributeSet parse(String map, String key, String entry, String... ids)
        throws NamingException {
        NISCtx ctx = NISCtxFactory.getNISCtxInstance("testdom", "localhost", map, null);
        return ctx.getAttributesFromEntry(key, entry, ids.length == 0 ? null : ids);
    }

    @Test
    public void separatedFields() throws Exception {
        // A missing field is left out; the ids asked for ignore case.
        AttributeSet attrs = parse("passwd", "carol", "carol:x:1003", "UIDNUMBER", "gecos");
        // 'UIDNUMBER' still finds uidNumber, whose value is the third passwd field, 1003.
        assertEquals(Arrays.asList("1003"), values(attrs, "uidNumber"));
        // gecos was asked for, but the entry stops after three fields, so it is absent.
        assertNull(attrs.get("gecos"));
        // uid is absent because only uidNumber and gecos were asked for.
        assertNull(attrs.get("uid"));
        // The last field takes the rest of the line, separators included.
        attrs = parse("timezone", "alpha", "Europe/London alpha  # head office");
        // The separator after the key field is a single space, so the second space and the '#'
        // text go into the description.
        assertEquals(Arrays.asList(" # head office"), values(attrs, "description"));
        NISCtx ctx = NISCtxFactory.getNISCtxInstance("testdom", "localhost", "passwd", null);
        // Unlike null, an empty ids array asks for nothing, so even a parsable entry gives no
        // attributes.
        assertFalse(ctx.getAttributesFromEntry("carol", "carol:x", new String[0]).getAttributes()
                    .hasMoreElements());
    }

    @Test
    public void groupMembers() throws Exception {
        // Members split on commas and empty pieces are dropped: 'a,,b' gives a and b.
        assertEquals(Arrays.asList("a", "b"), values(parse("group", "g", "g:x:1:a,,b"), "memberUid"));
        // An empty member field leaves memberUid out, rather than giving it no values.
        assertNull(parse("group", "g", "g:x:1:").get("memberUid"));
    }

    @Test
    public void hostsAddressesAliasesAndDescription() throws Exception {
        // Addresses are the comma-separated first word, cn holds the names up to the '#', dc only
        // the key, and description the text after '#'.
        AttributeSet attrs = parse("hosts", "h", "10.0.0.1,10.0.0.2 h h1 #home h2");
        assertEquals(Arrays.asList("10.0.0.1", "10.0.0.2"), values(attrs, "ipHostNumber"));
        assertEquals(Arrays.asList("h", "h1"), values(attrs, "cn"));
        assertEquals(Arrays.asList("h"), values(attrs, "dc"));
        assertEquals(Arrays.asList("home h2"), values(attrs, "description"));
        // A bare trailing '#' ends the names without adding one.
        assertEquals(Arrays.asList("h"), values(parse("hosts", "h", "10.0.0.1 h #"), "cn"));
    }

    @Test
    public void mailAddressesAndDescription() throws Exception {
        // Addresses split on commas with spaces trimmed, and '#' ends them even with no space
        // before it.
        AttributeSet attrs = parse("mail.aliases", "ops", "root, admin#on call");
        assertEquals(Arrays.asList("root", "admin"), values(attrs, "mail"));
        assertEquals(Arrays.asList("on call"), values(attrs, "description"));
        assertEquals(Arrays.asList("ops"), values(attrs, "cn"));
        // An entry that is only a comment gives no mail attribute.
        assertNull(parse("mail.aliases", "none", "# nobody").get("mail"));
    }

    @Test
    public void numberedEntries() throws Exception {
        // cn takes the first word and the aliases after the number; a lone '#' here becomes a
        // description of just '#', while the '#mount daemon' at the later check gives 'mount
        // daemon'.
        AttributeSet rpc = parse("rpc.bynumber", "100005", "mountd 100005 mount #");
        assertEquals(Arrays.asList("mountd", "mount"), values(rpc, "cn"));
        assertEquals(Arrays.asList("#"), values(rpc, "description"));
        AttributeSet proto = parse("protocols", "ip", "ip 0 IP # internet");
        assertEquals(Arrays.asList("0"), values(proto, "ipProtocolNumber"));
        // protocols keeps the space after '#': '# internet' gives ' internet'.
        assertEquals(Arrays.asList(" internet"), values(proto, "description"));
        assertEquals(Arrays.asList("0"), values(parse("protocols", "ip", "ip 0 IP #"),
                                                "ipProtocolNumber"));
        rpc = parse("rpc.bynumber", "100005", "mountd 100005 #mount daemon");
        assertEquals(Arrays.asList("mount daemon"), values(rpc, "description"));
        // A netmasks entry is only the mask; the network number comes from the key.
        AttributeSet net = parse("netmasks", "10.3.0.0", "255.255.255.0");
        assertEquals(Arrays.asList("10.3.0.0"), values(net, "ipNetworkNumber"));
        assertEquals(Arrays.asList("255.255.255.0"), values(net, "ipNetmaskNumber"));
    }

    @Test
    public void services() throws Exception {
        AttributeSet attrs = parse("services", "25/tcp", "smtp 25/tcp mail");
        // The second field '25/tcp' is split at the slash into port and protocol.
        assertEquals(Arrays.asList("25"), values(attrs, "ipServicePort"));
        assertEquals(Arrays.asList("tcp"), values(attrs, "ipServiceProtocol"));
        NISCtx ctx = NISCtxFactory.getNISCtxInstance("testdom", "localhost", "services", null);
        // The primary attribute joins them back as '25/tcp'.
        assertEquals(Arrays.asList("25/tcp"), Collections.list(ctx.getPrimaryAttribute(attrs)
                                                                .getValues()));
        assertEquals(Arrays.asList("mail relay"),
                     values(parse("services", "25/tcp", "smtp 25/tcp #mail relay"), "description"));
        // With no slash in the second field neither port nor primary attribute is produced.
        attrs = parse("services", "odd", "odd 25 x");
        assertNull(attrs.get("ipServicePort"));
        assertNull(ctx.getPrimaryAttribute(attrs));
    }

    @Test
    public void printersAndBootparams() throws Exception {
        AttributeSet attrs = parse("printers", "lp", "lp:bsdaddr=h,lp:description=x", "printerInfo");
        // Values split at ':' after the key, so the comma in 'bsdaddr=h,lp' stays inside one
        // value.
        assertEquals(Arrays.asList("bsdaddr=h,lp", "description=x"), values(attrs, "printerInfo"));
        assertNull(attrs.get("cn"));
        assertNull(parse("bootparams", "h", "").get("bootParameter"));
    }
}
