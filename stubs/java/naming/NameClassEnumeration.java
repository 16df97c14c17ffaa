/*
 * Stand-in (stubs/) for a class of the naming API, which no package registry serves. Only the
 * members that this project calls, written from its callers.
 */
package java.naming;

import java.util.Enumeration;

public interface NameClassEnumeration extends Enumeration<Object> {
    NameClassPair next() throws NamingException;

    boolean hasMore() throws NamingException;
}
