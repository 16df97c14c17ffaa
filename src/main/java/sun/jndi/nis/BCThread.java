/*
 * Asks ypbind_check on this separate thread for the domain's endpoints and stores the first one's
 * IP address as text, which callers read back through the synchronized getServer.
 */
package sun.jndi.nis;

import java.io.IOException;

import sun.onc.rpc.InetEndpoint;
import sun.onc.rpc.TimeoutException;
import sun.onc.yp.service2;

/**
 * Looks up a YP server for the domain and records its address.
 **/

class BCThread extends Thread {
    String server;
    String domain;

    BCThread(String domain) {
        super();
        this.domain = domain;
    }

    synchronized String getServer() {
        return server;
    }

    synchronized void setServer(String server) {
        this.server = server;
    }

    public void run() {
        InetEndpoint[] servers;
        try {
            servers = service2.ypbind_check(domain);
            // No endpoint, a timeout or an IOException each leave server null.
            if (servers.length < 1) {
                return;
            }
            setServer(servers[0].ip.getHostAddress());

        } catch (TimeoutException e) {
            return;
        } catch (IOException e) {
            return;
        }
    }
}
