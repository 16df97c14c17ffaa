/*
 * Holds the first domain and server pair found by the lookup threads that share it.
 */
package sun.jndi.url.nis;

import sun.jndi.nis.NISDomainServerPair;

class QueryResults {
    NISDomainServerPair first;
}
