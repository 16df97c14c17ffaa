/*
 * Looks up the servers bound to one NIS domain on a thread of its own, through
 * service2.ypbind_check. Several of these threads share one QueryResults object. The first thread
 * to find a server records it there and wakes the thread that is waiting on that object.
 */
package sun.jndi.url.nis;

import java.io.IOException;

import sun.jndi.nis.NISDomainServerPair;
import sun.onc.rpc.InetEndpoint;
import sun.onc.rpc.TimeoutException;
import sun.onc.yp.service2;

class QueryThread extends Thread {
	private String dom;
	/**
	 * Shared with the other lookup threads, and also used as their lock and wait monitor.
	 */
	QueryResults result;
	static boolean trace = false;

	public QueryThread(QueryResults result, String dom) {
		this.result = result;
		this.dom = dom;
	}

	public void run() {
		try {
			InetEndpoint domServers[] = service2.ypbind_check(dom);

			if (trace)
			    for (int i = 0; i < domServers.length; i++)
				System.err.println("peer addr is " + domServers[i]);

			// An empty server list ends the thread quietly, without storing a result or notifying.
			if (domServers.length >= 1) {
			    // Got a YP server that serves this domain

                            synchronized (result) {
                                // Only the first thread to succeed stores its pair, and later
                                // successes are dropped. For domains A and B that both answer,
                                // whichever thread takes the lock first wins.
                                if (result.first == null) {
                                    result.first = new NISDomainServerPair(dom,
                                        (domServers[0].ip).getHostAddress());
                                    // Wakes the thread waiting on result once a pair has been
                                    // stored.
                                    result.notify();
                                }
                            }
                            return;
			}
		} catch (TimeoutException e) {
			// This catch must come before the IOException catch, because TimeoutException is a
			// subclass of IOException.
			System.err.println("no YP servers for domain <" + dom + ">");

		} catch (IOException e) {
			System.err.println ("Query Thread failed");
			e.printStackTrace();
		    }
	}
}
