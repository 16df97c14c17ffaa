/*
 * Stand-in (stubs/) for a class of the naming API, which no package registry serves. Only the
 * members that this project calls, written from its callers.
 */
package java.naming.directory;

import java.naming.Binding;

/**
 * One entry found by a search: its name, its object and the attributes asked for.
 */
public class SearchResult extends Binding {
    private final AttributeSet attrs;

    public SearchResult(String name, Object obj, AttributeSet attrs) {
        super(name, obj);
        this.attrs = attrs;
    }

    public AttributeSet getAttributes() {
        return attrs;
    }
}
