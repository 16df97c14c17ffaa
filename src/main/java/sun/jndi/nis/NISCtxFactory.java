/*
 * Creates the initial NIS context and picks the context class for a map by its name. The map name,
 * with its first letter upper-cased and cut at its first dot, is appended to sun.jndi.nis.NISCtx,
 * and a class of that name is loaded, built with its no-argument constructor and then initialised.
 */
package sun.jndi.nis;

import java.naming.Context;
import java.naming.NamingException;
import java.naming.spi.InitialContextFactory;
import java.util.Properties;

public class NISCtxFactory implements InitialContextFactory {

    // JNDI SPI interface method.
    public Context getInitialContext(Properties environment)
        throws  NamingException
    {
        return new NISInitCtx(environment);
    }


    /*
     * Return a context of proper subclass for the mapname.
     */
    static NISCtx getNISCtxInstance(String domainName, String hostName,
                                    String mapname, Properties env) {
        // For "group.byname" this gives "Group", so NISCtxGroup is loaded; an empty mapname throws
        // here.
        String modifiedName = String.valueOf(Character.toUpperCase(mapname.charAt(0))) +
                              mapname.substring(1);
        int i = modifiedName.indexOf('.');

        if (i >= 0) {
            modifiedName = modifiedName.substring(0, i);
        }

        String subClassName = "sun.jndi.nis.NISCtx" + modifiedName;
        NISCtx nctx;

        try {
            nctx = (NISCtx) Class.forName(subClassName).newInstance();
            nctx.init(domainName, hostName, mapname, env);
        } catch (ClassNotFoundException e) {
            // If no such class exists or it can't be built, a plain NISCtx serves the map.
            nctx = new NISCtx(domainName, hostName, mapname, env);
        } catch (InstantiationException e) {
            nctx = new NISCtx(domainName, hostName, mapname, env);
        } catch (IllegalAccessException e) {
            nctx = new NISCtx(domainName, hostName, mapname, env);
        }
        return nctx;
    }
}
