/*
 * Holds a NIS domain and server taken from a "nis:" URL, can collect more servers, and can look
 * for a server by broadcast. getServers yields only the first server until addServer is first
 * called. After that it enumerates a vector with the first server followed by each added name, in
 * call order.
 */
package sun.jndi.nis;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
  * Configuration information used to initiate the binding
  *
  */

public class NISDomainServerPair {

    public String domain;
    public String server;

    Vector servers;

    /**
     * One-shot enumeration that reads the server field when nextElement is called, so it can
     * return null; a second call throws NoSuchElementException.
     */
    class SingleEnum implements Enumeration {
	boolean more = true;
	public Object nextElement() {
	    if (more) {
		more = false;
		return server;
	    } else {
		throw new NoSuchElementException();
	    }
	}
	public boolean hasMoreElements() {
	    return more;
	}
    }

    public NISDomainServerPair(String domain, String server) {
	this.domain = domain;
	this.server = server;
    }

    public void addServer(String name) {
	// The vector is created on first use and seeded with the first server, so it always comes
	// first.
	if (servers == null) {
	    servers = new Vector();
	    servers.addElement(server);
	}
	servers.addElement(name);
    }

    public Enumeration getServers() {
	if (servers != null) {
	    return servers.elements();
	}
	return new SingleEnum();
    }

    public static String nisURLPrefix = "nis:";

    public static NISDomainServerPair parseURL(String url) {
	if (!url.startsWith(nisURLPrefix)) {
	    return null;
	}

	String serverDomain = url.substring(nisURLPrefix.length());
	String domain = null;
	String server = null;
	int start = 0;
	int end;

	if (serverDomain.startsWith("//")) {
	    start += 2;

	    end = serverDomain.indexOf('/', start);
	    if (end > start) {
		// The post-increment moves end past the slash, so the domain starts after it.
		server = serverDomain.substring(start, end++);
	    } else if (end == start) {
		end = start + 1;
	    } else {
		return null;
	    }
	    domain = serverDomain.substring(end);
	} else {
	    domain = serverDomain;
	}
	return new NISDomainServerPair(domain, server);
    }

    public static String broadcastForServer(String domain) {
	return broadcastForServer(domain, 1000); // default timeout in ms
    }

    /**
     * Waits at most timeout milliseconds, then stops the thread and returns whatever getServer
     * reports, possibly null. If interrupted, it returns null.
     */
    public static String broadcastForServer(String domain, int timeout) {
	try {
	    BCThread t;

	    (t = new BCThread(domain)).start();
	    t.join(timeout);
	    t.stop();
	    return t.getServer();
	} catch (InterruptedException e) {
	}
	return null;
    }
}
