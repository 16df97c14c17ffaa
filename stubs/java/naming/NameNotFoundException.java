/*
 * Stand-in (stubs/) for a class of the naming API, which no package registry serves. Only the
 * members that this project calls, written from its callers.
 */
package java.naming;

public class NameNotFoundException extends NamingException {
    public NameNotFoundException() {
    }

    public NameNotFoundException(String explanation) {
        super(explanation);
    }
}
