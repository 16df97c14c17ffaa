/*
 * Stand-in (stubs/) for a class of the naming API, which no package registry serves. Only the
 * members that this project calls, written from its callers.
 */
package java.naming;

/**
 * A failure of a naming operation, with the part of the name that was not resolved and the
 * exception that caused it, if any.
 */
public class NamingException extends Exception {
    private Throwable rootCause;
    private Name remainingName;

    public NamingException() {
    }

    public NamingException(String explanation) {
        super(explanation);
    }

    public void setRootCause(Throwable e) {
        rootCause = e;
    }

    public Throwable getCause() {
        return rootCause;
    }

    public void setRemainingName(Name name) {
        remainingName = name;
    }

    public String toString() {
        String s = super.toString();
        if (remainingName != null) {
            s += " [remaining name '" + remainingName + "']";
        }
        if (rootCause != null) {
            s += " [root exception is " + rootCause + "]";
        }
        return s;
    }
}
