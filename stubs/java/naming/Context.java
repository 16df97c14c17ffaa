/*
 * Stand-in (stubs/) for a class of the naming API, which no package registry serves. Only the
 * members that this project calls, written from its callers.
 */
package java.naming;

import java.util.Properties;

/**
 * A set of name-to-object bindings; names are composite names in text ("system/passwd").
 */
public interface Context {
    Object lookup(String name) throws NamingException;

    Object lookupLink(String name) throws NamingException;

    NameClassEnumeration list(String name) throws NamingException;

    BindingEnumeration listBindings(String name) throws NamingException;

    void bind(String name, Object obj) throws NamingException;

    void rebind(String name, Object obj) throws NamingException;

    void unbind(String name) throws NamingException;

    void rename(String oldName, String newName) throws NamingException;

    Context createSubcontext(String name) throws NamingException;

    void destroySubcontext(String name) throws NamingException;

    NameParser getNameParser(String name) throws NamingException;

    Properties addToEnvironment(Properties env) throws NamingException;

    Properties removeFromEnvironment(Properties env) throws NamingException;

    Properties getEnvironment() throws NamingException;
}
