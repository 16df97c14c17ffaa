package sun.jndi.url.nis;

import static org.junit.Assert.*;

import java.naming.Context;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Contexts for nis: URLs, against the test domain that server/start-nis.sh serves.
 */
public class nisURLContextFactoryTest {
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    static Context get(Object urls) throws Exception {
        return (Context) new nisURLContextFactory().getObjectInstance(urls, new Properties());
    }

    static String url(Context ctx) throws Exception {
        return ctx.getEnvironment().getProperty("jndi.service.url");
    }

    @Test
    public void oneUrl() throws Exception {
        // The server found by broadcast comes first; the named one answers when it is not found.
        Context ctx = get("nis://localhost/testdom");
        assertEquals("nis://127.0.0.1/testdom", url(ctx));
        assertTrue(((String) ctx.lookup("user/alice")).startsWith("alice:"));
        // A domain that no server has: the named server, pinged, does not serve it.
        assertNull(get("nis://localhost/nosuchdomain"));
    }

    @Test
    public void severalUrls() throws Exception {
        // The domain found on the subnet wins over the one named first.
        Context ctx = get(new String[] {"nis://localhost/nosuchdomain", "nis://localhost/testdom",
                                        "nis://127.0.0.1/testdom", "not a URL"});
        assertEquals("nis://127.0.0.1/testdom", url(ctx));
        assertEquals("10.1.0.2 beta", ctx.lookup("host/beta"));
        // No domain on the subnet and no server that answers for it.
        assertNull(get(new String[] {"nis://nosuchhost.invalid/nosuchdomain",
                                     "nis://localhost/nosuchdomain"}));
    }

    @Test(expected = IllegalArgumentException.class)
    public void otherObjectRefused() throws Exception {
        get(Integer.valueOf(1));
    }
}
