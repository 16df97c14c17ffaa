/*
 * Stand-in (stubs/) for a class of the naming API's provider toolkit, which no package registry
 * serves. Only the members that this project calls, written from its callers.
 */
package sun.jndi.toolkit;

import java.naming.Context;
import java.naming.Name;
import java.naming.NamingException;

/**
 * How one step of an operation on a composite name ended: finished, or to go on in another
 * object; and the name that was not resolved, for the exceptions it fills in.
 */
public class Continuation {
    private boolean continuing;
    private Object resolvedObj;
    private Name remainingName;

    Continuation(Name remainingName) {
        this.remainingName = remainingName;
    }

    public void setSuccess() {
        continuing = false;
    }

    /**
     * The operation goes on in obj, with the rest of the name.
     */
    public void setContinue(Object obj, Context ctx) {
        continuing = true;
        resolvedObj = obj;
    }

    /**
     * The operation stops in ctx, failing on name.
     */
    public void setError(Context ctx, Name name) {
        continuing = false;
        remainingName = name;
    }

    public NamingException fillInException(NamingException e) {
        e.setRemainingName(remainingName);
        return e;
    }

    boolean isContinuing() {
        return continuing;
    }

    Object getResolvedObj() {
        return resolvedObj;
    }
}
