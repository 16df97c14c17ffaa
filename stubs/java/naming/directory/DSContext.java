/*
 * Stand-in (stubs/) for a class of the naming API, which no package registry serves. Only the
 * members that this project calls, written from its callers.
 */
package java.naming.directory;

import java.naming.Context;
import java.naming.NamingException;

/**
 * A context whose objects have attributes and can be searched by them.
 */
public interface DSContext extends Context {
    AttributeSet getAttributes(String name) throws NamingException;

    AttributeSet getAttributes(String name, String[] attrIds) throws NamingException;

    void modifyAttributes(String name, int mod_op, AttributeSet attrs) throws NamingException;

    void modifyAttributes(String name, ModificationEnumeration mods) throws NamingException;

    void bind(String name, Object obj, AttributeSet attrs) throws NamingException;

    void rebind(String name, Object obj, AttributeSet attrs) throws NamingException;

    DSContext createSubcontext(String name, AttributeSet attrs) throws NamingException;

    DSContext getSchema(String name) throws NamingException;

    DSContext getSchemaClassDefinition(String name) throws NamingException;

    SearchEnumeration search(String name, AttributeSet matchingAttrs, String[] attrsToReturn)
        throws NamingException;

    SearchEnumeration search(String name, String filter, SearchConstraints cons)
        throws NamingException;

    SearchEnumeration search(String name, String filter, Object[] filterArgs,
                             SearchConstraints cons) throws NamingException;
}
