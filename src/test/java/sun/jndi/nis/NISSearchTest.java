package sun.jndi.nis;

import static org.junit.Assert.*;
import static sun.jndi.nis.NISProviderTest.found;
import static sun.jndi.nis.NISProviderTest.match;

import java.naming.directory.Attribute;
import java.naming.directory.AttributeSet;
import java.naming.directory.SearchEnumeration;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * The paths of a search by attributes: the primary key, the secondary map, the scan of the
 * map, and one named entry; against the test domain that server/start-nis.sh serves.
 */
public class NISSearchTest {
    @Rule
    public Timeout timeout = Timeout.seconds(30);

    @BeforeClass
    public static void open() throws Exception {
        NISProviderTest.open();
    }

    @Test
    public void primaryKey() throws Exception {
        // The ids of the filter ignore case, even in a set that does not.
        assertEquals("alice", found("user", match("UID", "alice")));
        // The key decides: the rest of the filter must match the entry, and a missing key is no
        // reason to scan.
        assertEquals("", found("user", match("uid", "alice", "gidNumber", "99")));
        assertEquals("", found("user", match("uid", "nobody", "loginShell", "/bin/sh")));
        assertEquals("", found("system/mail", match("cn", "nobody", "mail", "root")));
    }

    @Test
    public void secondaryMap() throws Exception {
        assertEquals("", found("user", match("uidNumber", "9999")));
        assertEquals("", found("system/group", match("gidNumber", "10", "memberUid", "bob")));
        assertEquals("", found("system/mail", match("mail", "nobody@nowhere")));
    }

    @Test
    public void scan() throws Exception {
        assertEquals("bob,alice", found("user", null));
        assertEquals("", found("user", match("shoeSize", "9")));
        // An attribute with no values asks only that the entry has it.
        AttributeSet members = new AttributeSet();
        members.replace(new Attribute("memberUid"));
        assertEquals("staff,wheel", found("system/group", members));
        // Looking ahead does not skip a match.
        SearchEnumeration e = NISProviderTest.ctx.search("user", (AttributeSet) null, null);
        assertTrue(e.hasMore());
        assertTrue(e.hasMore());
        assertEquals("bob", e.next().getName());
        assertEquals("alice", e.next().getName());
        assertFalse(e.hasMore());
    }

    @Test
    public void namedEntry() throws Exception {
        assertEquals("alice", found("user/alice", match("gidNumber", "50")));
        assertEquals("", found("user/alice", match("gidNumber", "1")));
    }
}
