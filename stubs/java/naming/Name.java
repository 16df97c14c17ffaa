/*
 * Stand-in (stubs/) for a class of the naming API, which no package registry serves. Only the
 * members that this project calls, written from its callers.
 */
package java.naming;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * An ordered list of string components; a composite name in text separates them by '/'.
 */
public class Name {
    private final List<String> components = new ArrayList<String>();

    public Name() {
    }

    /**
     * Parses a composite name: "system/passwd/alice" has three components, "" none.
     */
    public Name(String name) {
        StringTokenizer tokens = new StringTokenizer(name, "/");
        while (tokens.hasMoreTokens()) {
            add(tokens.nextToken());
        }
    }

    public void add(String component) {
        components.add(component);
    }

    public boolean isEmpty() {
        return components.isEmpty();
    }

    public int size() {
        return components.size();
    }

    public String get(int pos) {
        return components.get(pos);
    }

    /**
     * The components from pos to the end.
     */
    public Name getSuffix(int pos) {
        Name suffix = new Name();
        suffix.components.addAll(components.subList(pos, components.size()));
        return suffix;
    }

    /**
     * The components joined by '/', so a one-component name prints as that component.
     */
    public String toString() {
        return String.join("/", components);
    }
}
