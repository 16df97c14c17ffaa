/*
 * Stand-in (stubs/) for a class of the naming API, which no package registry serves. Only the
 * members that this project calls, written from its callers.
 */
package java.naming.spi;

import java.naming.Name;

/**
 * The object that resolution reached and the part of the name left to resolve in it.
 */
public class ResolveResult {
    private final Object resolvedObj;
    private final Name remainingName;

    public ResolveResult(Object resolvedObj, Name remainingName) {
        this.resolvedObj = resolvedObj;
        this.remainingName = remainingName;
    }
}
