package sun.onc.rpc;

import java.net.InetAddress;

/**
 * Nearest Internet equivalent of a Unix network endpoint (IP address and port).
 *
 */

public class InetEndpoint {

    /**
     * IP address of RPC service or client
     */
    public InetAddress ip;

    /**
     * Port number of RPC service or client
     */
    public int port;

    /**
     * Construct an end point with the specified IP address and port.
     */
    public InetEndpoint(InetAddress ip_arg, int port_arg) {
	ip = ip_arg;
	port = port_arg;
    }

    /**
     * Print the end point as IP address, colon (:), and port.
     * Uses InetAddress.toString() to print the IP address.
     */
    public String toString() {
	// ip is printed by InetAddress.toString(), so the result has the form hostname/address:port.
	return ip + ":" + port;
    }
}
