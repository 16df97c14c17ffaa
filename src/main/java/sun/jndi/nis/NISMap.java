package sun.jndi.nis;

import java.io.IOException;
import java.naming.ConfigurationException;
import java.naming.InvalidNameException;
import java.naming.NameNotFoundException;
import java.naming.NamingException;
import java.naming.OperationNotSupportedException;
import java.util.Enumeration;

import sun.onc.yp.domainname;
import sun.onc.yp.keydat;
import sun.onc.yp.mapname;
import sun.onc.yp.service2;
import sun.onc.yp.valdat;
import sun.onc.yp.ypreq_key;
import sun.onc.yp.ypreq_nokey;
import sun.onc.yp.ypresp_all;
import sun.onc.yp.ypresp_key_val;
import sun.onc.yp.ypresp_val;

// general NIS client

class NISMap {
    /*
     * Fetches all the entries of a map; the enumeration that is
     * filled as the entries arrive is obtained by calling getEnumHandle.
     */
    static class GetAllThread extends Thread {
	/**
	 * The map is read through nisMap when the thread runs, not copied here.
	 */
	private NISMap nisMap;
	NISMAP_ypresp_all resp;
        
	GetAllThread(NISMap map) {
	    super();
	    nisMap = map;
	    resp = nisMap.new NISMAP_ypresp_all();
	}

	NISMAP_ypresp_all getEnumHandle() {
	    return resp;
	}

	/**
	 * An IOException is printed and not rethrown, and ends the entries. The connection is closed
	 * whether or not the transfer finished, and a failure to close is ignored.
	 */
	public void run(){
	    service2 client = null;
	    try {
		client = new service2(nisMap.host, true);
		client.YPPROC_NULL();
		ypreq_nokey   argp = new ypreq_nokey();
		argp.domain = new domainname();
		argp.map = new mapname();
		argp.domain.data = nisMap.domain;
		argp.map.data = nisMap.map;
		client.YPPROC_ALL(argp, resp);
	    } catch (IOException e) {
		e.printStackTrace();
		resp.process_entry(null);
	    } finally {
		if (client != null) {
		    try {
			client.close();
		    } catch (IOException e) {
		    }
		}
	    }
	}
    }

    /**
     * This is a single-slot handoff between the fetching thread and the reader. keyvalue holds at
     * most one pending entry, and more turns false once the stream ends. All access is under this
     * object's lock, and every wait loop re-checks its condition, so an interrupt only leads to
     * another wait.
     */
    class NISMAP_ypresp_all extends ypresp_all  implements Enumeration {
	KeyValuePair keyvalue;
	boolean more;
	int mycount;

	NISMAP_ypresp_all() {
	    more = true;
	}

	// called when the responses arrive
	public synchronized boolean process_entry(ypresp_key_val v) {
	    // A null entry or a cleared flag ends the stream. The notify wakes a reader blocked on an
	    // empty slot so it can see that more is false.
	    if (v == null || ! more) {
		this.notify();
		more = false;
		return false;
	    }
	    // block until the client reads this value
	    while (keyvalue != null && more) {
		try {
		    this.wait();
		} catch (InterruptedException e) {
		}
	    }
	    // The woken reader runs only after this method releases the lock, and by then the slot
	    // below is filled.
	    this.notify();
	    // more may have been cleared during the wait, for example by finalize; the entry is then
	    // dropped.
	    if (! more) {
		return false;
	    }
	    keyvalue = new KeyValuePair(valdat.ypdata2string(v.real_key.data),
		valdat.ypdata2string(v.real_val.data));
	    return true;
	}

	// Enumeration implementation methods
	public synchronized Object nextElement() {
	    // Once the stream has ended and no entry is pending, this returns null instead of
	    // throwing. Taking the entry empties the slot, and the notify lets a waiting producer
	    // store the next one.
	    while (keyvalue == null && more) {
		try {
		    this.wait();
		} catch (InterruptedException e) {
		}
	    }
	    this.notify();
	    Object obj = keyvalue;
	    if (keyvalue != null) {
		keyvalue = null;
	    } else {
		obj = null;
	    }
	    return obj;
	}

	/**
	 * Blocks until an entry arrives or the stream ends. With a single reader, a true result means
	 * the next nextElement call returns without waiting.
	 */
	public synchronized boolean hasMoreElements() {
	    // A pending entry counts even after the stream has ended.
	    if (keyvalue != null) {
		return true;
	    }
	    if (! more)
		return false;
	    while (keyvalue == null && more) {
		try {
		    this.wait();
		} catch (InterruptedException e) {
		}
	    }
	    this.notify();
	    if (keyvalue == null) {
		more = false;
		return false;
	    }
	    return true;
	}

	protected synchronized void finalize() {
	    try {
		super.finalize();
	    } catch (Throwable e) {
		// ignore and continue
	    }
	    // After this, any later process_entry call returns false without storing an entry.
	    more = false;
	}
    }

    String		map;
    String		domain;
    String		host;
    /**
     * Created by the first getEntry call and reused after that. It is closed and dropped after an
     * IOException so the next call opens a new one.
     */
    service2	 udpHandle;

    NISMap(String domain, String host, String map) {
	this.domain = domain;
	this.host = host;
	this.map = map;
    }

    boolean doesMapExist() throws NamingException {
	return checkMap(domain, host, map);
    }

    String getEntry(String key) throws NamingException {
	return getEntry(key.getBytes());       // default platform encoding
    }

    /**
     * Synchronized because all calls share udpHandle. The key bytes are sent as given, and the
     * value is decoded with the platform default charset.
     */
    synchronized String getEntry(byte[] key) throws NamingException {
	try {
	    if (udpHandle == null) {
		udpHandle = new service2(host, false);
	    }
	    /* Ping NIS server */
	    udpHandle.YPPROC_NULL();
	    ypreq_key keyarg = new ypreq_key();
	    keyarg.domain = new domainname();
	    keyarg.map = new mapname();
	    keyarg.domain.data = domain;
	    keyarg.map.data = map;
	    keyarg.key = new keydat();
	    keyarg.key.data = key;
	    ypresp_val valresp = udpHandle.YPPROC_MATCH(keyarg);
	    // Status 1 is a match. Statuses 0 and 2 map to no exception, so the method returns null.
	    // For example, -3 throws NameNotFoundException("No such key").
	    if (valresp.stat.value == 1) {
		return new String(valresp.val.data);
	    }
	    NamingException ye = mapStatusToException(valresp.stat.value);
	    if (ye != null) {
		throw ye;
	    }
	    return null;

	} catch (IOException e) {
	    if (udpHandle != null)
		udpHandle.cleanup();
	    udpHandle = null;  // NIS server probably died
	    NamingException ye = new NamingException();
	    ye.setRootCause(e);
	    throw ye;
	}
    }

    /**
     * Returns at once, and the background thread fills the enumeration as entries arrive. Making
     * it a daemon keeps an unfinished transfer from holding the JVM open.
     */
    Enumeration getAllEntries() throws NamingException {
	// use a separate connection to NIS server to avoid blocking
	GetAllThread getall = new GetAllThread(this);
	NISMAP_ypresp_all resp = getall.getEnumHandle();
	getall.setDaemon(true);
	getall.start();
	return resp;
    }

    /**
     * Returns the exception to throw, or null for 0, 1 and 2, which callers treat as non-errors.
     * An unlisted code such as -9 gives "Unknown NIS error code: -9".
     */
    static NamingException mapStatusToException(int status) {
	switch(status) {
	case 0:
	case 1:
	case 2:
	    return null;
	    
	case -1:
	    return new NameNotFoundException("No such map");
	case -2:
	    return new ConfigurationException("No such domain");
	case -4:
	    return new OperationNotSupportedException();
	case -3:
	    return new NameNotFoundException("No such key");
	case -5:
	    return new ConfigurationException("Corrupted Database");
	case -6:
	    return new NamingException("NIS error");
	case -7:
	    return new InvalidNameException();
	case -8:
	    return new ConfigurationException("Unmatched Versions");
	default:
	    return new NamingException("Unknown NIS error code: " + status);
	}
    }

    /**
     * Asks for the first entry of the map over a fresh connection that is always closed
     * afterwards. Status 1 or 2 means the map exists. Any other status gives false rather than an
     * exception; only I/O failures throw.
     */
    static boolean checkMap(String domain, String host, String map)
	throws NamingException {
	service2 s1 = null;
	try {
	    s1 = new service2(host, false);
	    /* ping the NIS server */
	    s1.YPPROC_NULL();
	    ypreq_key keyarg = new ypreq_key();
	    keyarg.domain = new domainname();
	    keyarg.map = new mapname();
	    keyarg.domain.data = domain;
	    keyarg.map.data = map;
	    keyarg.key = new keydat();
	    keyarg.key.data = new byte [0];
	    ypresp_key_val resp = s1.YPPROC_FIRST(keyarg);
	    return (resp.stat.value == 1
		    || resp.stat.value == 2);
	} catch (IOException e) {
	    NamingException ye = new NamingException();
	    ye.setRootCause(e);
	    throw ye;
	} finally {
	    if (s1 != null) {
		try {
		    s1.close();
		} catch (IOException e) {
		}
	    }
	}
    }
}
