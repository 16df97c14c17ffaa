/*
 * Stand-in (stubs/) for a class of the naming API, which no package registry serves. Only the
 * members that this project calls, written from its callers.
 */
package java.naming.directory;

import java.util.Enumeration;

/**
 * The attributes of an AttributeSet, one at a time.
 */
public class AttributeEnumeration implements Enumeration<Attribute> {
    private final Enumeration<Attribute> attrs;

    AttributeEnumeration(Enumeration<Attribute> attrs) {
        this.attrs = attrs;
    }

    public Attribute next() {
        return attrs.nextElement();
    }

    public boolean hasMoreElements() {
        return attrs.hasMoreElements();
    }

    public Attribute nextElement() {
        return next();
    }
}
