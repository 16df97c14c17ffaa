/*
 * Stand-in (stubs/) for a class of the naming API, which no package registry serves. Only the
 * members that this project calls, written from its callers.
 */
package java.naming.directory;

import java.naming.NamingException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An attribute id with its values, in the order they were added.
 */
public class Attribute {
    private final String attrId;
    private final Vector<Object> values = new Vector<Object>();

    public Attribute(String id) {
        attrId = id;
    }

    public Attribute(String id, Object value) {
        this(id);
        addValue(value);
    }

    public String getAttributeId() {
        return attrId;
    }

    public void addValue(Object value) {
        values.addElement(value);
    }

    public int getValueCount() {
        return values.size();
    }

    public Enumeration<Object> getValues() throws NamingException {
        return values.elements();
    }

    public boolean contains(Object value) {
        return values.contains(value);
    }

    public String toString() {
        return attrId + ": " + values;
    }
}
