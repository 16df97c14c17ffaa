/*
 * Stand-in (stubs/) for a class of the naming API, which no package registry serves. Only the
 * members that this project calls, written from its callers.
 */
package java.naming.directory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Attributes by id, at most one for an id; a case-ignoring set takes "CN" and "cn" as one id.
 */
public class AttributeSet {
    private final boolean caseIgnore;
    private final Map<String, Attribute> attrs = new LinkedHashMap<String, Attribute>();

    public AttributeSet() {
        this(false);
    }

    public AttributeSet(boolean caseIgnore) {
        this.caseIgnore = caseIgnore;
    }

    public boolean isCaseIgnored() {
        return caseIgnore;
    }

    private String key(String id) {
        return caseIgnore ? id.toLowerCase(Locale.ROOT) : id;
    }

    public Attribute get(String id) {
        return attrs.get(key(id));
    }

    /**
     * Puts an attribute with this one value in place of any of the same id.
     */
    public void replace(String id, Object value) {
        replace(new Attribute(id, value));
    }

    public void replace(Attribute attr) {
        attrs.put(key(attr.getAttributeId()), attr);
    }

    public AttributeEnumeration getAttributes() {
        return new AttributeEnumeration(Collections.enumeration(attrs.values()));
    }
}
