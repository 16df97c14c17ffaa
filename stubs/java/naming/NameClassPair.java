/*
 * Stand-in (stubs/) for a class of the naming API, which no package registry serves. Only the
 * members that this project calls, written from its callers.
 */
package java.naming;

/**
 * The name of a binding and the class name of the object bound to it.
 */
public class NameClassPair {
    private final String name;
    private final String className;

    public NameClassPair(String name, String className) {
        this.name = name;
        this.className = className;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }
}
