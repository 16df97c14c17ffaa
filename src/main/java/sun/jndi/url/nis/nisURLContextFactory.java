package sun.jndi.url.nis;

import java.naming.Context;
import java.naming.NamingException;
import java.naming.spi.ObjectFactory;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import sun.jndi.nis.NISDomainServerPair;
import sun.jndi.nis.NISInitCtx;

public class nisURLContextFactory implements ObjectFactory {

    static final int nisBroadcastTimeout = 1000; // broadcast wait of 1 sec

    /**
     * Builds prefix + "//" + server + "/" + domain, e.g. server "host1" and domain "eng" give the
     * prefix followed by "//host1/eng".
     */
    static String makeNISURL(String domain, String server) {
	return NISDomainServerPair.nisURLPrefix + "//" + server + "/" + domain;
    }

    /**
     * Takes one URL string or an array of URLs; any other type throws IllegalArgumentException.
     */
    public Object getObjectInstance(Object urlInfo, Properties environment)
	throws Exception {
	if (urlInfo instanceof String) {
	    // NIS URL
	    return getUsingURL((String)urlInfo, environment);
	}
	else if (urlInfo instanceof String[]) {
	    // List of NIS URLs
	    return getUsingURLs((String[])urlInfo, environment);
	} else {
	    throw new IllegalArgumentException(
		"Can only get object instance of NIS URLs");
	}
    }

    /**
     * Returns null instead of throwing when the context cannot be created.
     */
    Context getUsingURL(String url, Properties env) {
	try {
	    return new NISInitCtx(url, env, true, true);
	}
	catch (NamingException e) {
	    return null;
	}
    }

    /**
     * Groups the URLs by domain and skips any that do not parse. Prefers a domain found on the
     * local subnet, otherwise tries each server in turn and returns null if none gives a context.
     */
    Context getUsingURLs(String[] urls, Properties env) {
	// Create hashtable of unique domains
	Hashtable domainTable = new Hashtable(urls.length);

	NISDomainServerPair pair;
	NISDomainServerPair domainPair;

	// Create domain table
	for (int i = 0; i < urls.length; i++) {
	    pair = NISDomainServerPair.parseURL(urls[i]);
	    if (pair == null) continue;

	    // A later URL for a domain already seen only adds its server to the existing pair.
	    if ((domainPair = (NISDomainServerPair)domainTable.get(pair.domain))
		== null) {
		domainTable.put(pair.domain, pair);
	    }
	    else {
		domainPair.addServer(pair.server);
	    }
	}

	// Find whether domain defined by any of these sites
	// if so, pick that domain
	pair = findDomainOnSubnet(domainTable);
	if (pair != null) {
	    return new NISInitCtx(pair.domain, pair.server, env);
	}
	else {
	    // if not, just take first context that works	
	    Enumeration e = domainTable.elements();
	    while (e.hasMoreElements()) {
		domainPair = (NISDomainServerPair)e.nextElement();
		Enumeration servers = domainPair.getServers();
		while (servers.hasMoreElements()) {
		    try {
			String url = makeNISURL(domainPair.domain, 
			   (String)servers.nextElement());
		        return new NISInitCtx(url, env, false, true);
		    } catch (NamingException ne) {
		    }
		}
	    }
	    return null;
	}
    }

    /**
     * Waits at most nisBroadcastTimeout milliseconds, e.g. 1000 ms, and returns null if no thread
     * answered in time. An empty table starts no threads, still waits the full timeout, then
     * returns null.
     */
    private static NISDomainServerPair findDomainOnSubnet(Hashtable domainTable) {
      // Given a Hashtable, the keys of which are the domain names 
      // we are interested in, find whether any of them are defined on 
      // the current subnet(s). If so, we will use that domain.

      // Create a QueryResults object. The ypbind_check call is made
      // inside a Thread so we don't block for too long. QueryResults
      // is used to hold the unique result we seek.

      QueryResults results = new QueryResults();
      QueryThread[] threads = new QueryThread[domainTable.size()];
      Enumeration domains = domainTable.keys();
 
      String domain;

      for (int i = 0; i < threads.length; i++) {
          if (domains.hasMoreElements()) {
              domain = (String) domains.nextElement();
          }
          else break;

         threads[i] = new QueryThread(results, domain);
      }
      // The threads start while this lock is held, so none can set the result and notify before
      // wait() releases the lock.
      synchronized (results) {
          // Start the YP queries by starting each Thread
          for (int i = 0; i < threads.length; i++) {
              threads[i].start(); 
          }
  
          try {
	      // Wait for specified timeout for a match
              results.wait(nisBroadcastTimeout);
	   } catch (InterruptedException e) {
	       System.err.println("wait interrupted");
	   }

          // Stop any Threads that are still alive
          for (int i = 0; i < threads.length; i++) {
              threads[i].stop();
          }
      }
      return results.first; 
    }
}
