/*
 * Stand-in (stubs/) for a class of the naming API, which no package registry serves. Only the
 * members that this project calls, written from its callers.
 */
package java.naming;

public class ServiceUnavailableException extends NamingException {
    public ServiceUnavailableException(String explanation) {
        super(explanation);
    }
}
