/*
 * Holds one received packet's bytes along with its source address and port.
 */
package sun.onc.rpc;

import java.net.InetAddress;

class dgpkt {
    byte [] data;
    InetAddress src_ip;
    int src_port;
}
