/*
 * Stand-in (stubs/) for a class of the naming API, which no package registry serves. Only the
 * members that this project calls, written from its callers.
 */
package java.naming.spi;

import java.naming.Context;
import java.naming.NamingException;
import java.util.Properties;

/**
 * Makes the initial context of a service from the environment.
 */
public interface InitialContextFactory {
    Context getInitialContext(Properties environment) throws NamingException;
}
