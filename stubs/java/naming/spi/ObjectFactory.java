/*
 * Stand-in (stubs/) for a class of the naming API, which no package registry serves. Only the
 * members that this project calls, written from its callers.
 */
package java.naming.spi;

import java.util.Properties;

/**
 * Makes an object, such as a context, from information about it, such as a URL.
 */
public interface ObjectFactory {
    Object getObjectInstance(Object info, Properties environment) throws Exception;
}
