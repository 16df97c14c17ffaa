/*
 * Stand-in (stubs/) for a class of the naming API, which no package registry serves. Only the
 * members that this project calls, written from its callers.
 */
package java.naming.directory;

import java.util.Enumeration;

import java.naming.NamingException;

public interface SearchEnumeration extends Enumeration<Object> {
    SearchResult next() throws NamingException;

    boolean hasMore() throws NamingException;
}
