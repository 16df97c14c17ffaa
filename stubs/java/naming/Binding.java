/*
 * Stand-in (stubs/) for a class of the naming API, which no package registry serves. Only the
 * members that this project calls, written from its callers.
 */
package java.naming;

/**
 * A name and the object bound to it.
 */
public class Binding extends NameClassPair {
    private final Object obj;

    public Binding(String name, Object obj) {
        super(name, obj == null ? null : obj.getClass().getName());
        this.obj = obj;
    }

    public Object getObject() {
        return obj;
    }
}
