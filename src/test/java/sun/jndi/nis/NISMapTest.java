/*
 * Tests NISMap, the reader of one map of a domain on a server, and how it turns YP status codes
 * into naming exceptions. failure returns whatever exception getEntry throws for a key, or null
 * when the lookup succeeds. statusCodes calls the static mapping alone, while the other two tests
 * talk to the server on localhost.
 */
package sun.jndi.nis;

import static org.junit.Assert.*;

import java.naming.ConfigurationException;
import java.naming.InvalidNameException;
import java.naming.NameNotFoundException;
import java.naming.NamingException;
import java.naming.OperationNotSupportedException;
import java.util.Enumeration;

import org.junit.Test;

/**
 * The map status codes of the YP server and what the provider makes of them.
 */
public class NISMapTest {
    static NamingException failure(NISMap map, String key) {
        try {
            map.getEntry(key);
        } catch (NamingException e) {
            return e;
        }
        return null;
    }

    @Test
    public void statusFromServer() throws Exception {
        // A missing map gives NameNotFoundException carrying the text 'No such map'.
        NamingException e = failure(new NISMap("testdom", "localhost", "nosuch.byname"), "x");
        assertTrue(e instanceof NameNotFoundException);
        assertEquals("No such map", e.getMessage());
        e = failure(new NISMap("testdom", "localhost", "passwd.byname"), "nobody");
        assertEquals("No such key", e.getMessage());
        // An unknown domain gives ConfigurationException, unlike a missing map or key.
        assertTrue(failure(new NISMap("nosuchdomain", "localhost", "passwd.byname"), "alice")
                   instanceof ConfigurationException);
        // checkMap takes the map name exactly as given: bootparams exists, bootparams.byname does
        // not.
        assertTrue(NISMap.checkMap("testdom", "localhost", "bootparams"));
        assertFalse(NISMap.checkMap("testdom", "localhost", "bootparams.byname"));
        assertFalse(NISMap.checkMap("nosuchdomain", "localhost", "bootparams"));
    }

    @Test
    public void statusCodes() {
        // Statuses 0, 1 and 2 (false, true, no more entries) are no errors and give null.
        for (int ok = 0; ok <= 2; ok++) {
            assertNull(NISMap.mapStatusToException(ok));
        }
        assertTrue(NISMap.mapStatusToException(-4) instanceof OperationNotSupportedException);
        assertTrue(NISMap.mapStatusToException(-7) instanceof InvalidNameException);
        assertEquals("Corrupted Database", NISMap.mapStatusToException(-5).getMessage());
        // A code outside the known set still gives an exception whose text carries the code.
        assertEquals("Unknown NIS error code: -9", NISMap.mapStatusToException(-9).getMessage());
    }

    /**
     * The timeout fails the test rather than letting an enumeration that never ends block the run.
     */
    @Test(timeout = 10000)
    public void allEntriesOfAMissingMapEnd() throws Exception {
        Enumeration e = new NISMap("testdom", "localhost", "nosuch.byname").getAllEntries();
        // A missing map gives an empty enumeration instead of an error, and nextElement then
        // returns null rather than throwing.
        assertFalse(e.hasMoreElements());
        assertNull(e.nextElement());
        // A server that cannot be reached ends the entries too.
        e = new NISMap("testdom", "nosuchhost.invalid", "passwd.byname").getAllEntries();
        assertFalse(e.hasMoreElements());
    }
}
