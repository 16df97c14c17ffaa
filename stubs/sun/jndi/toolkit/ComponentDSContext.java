/*
 * Stand-in (stubs/) for a class of the naming API's provider toolkit, which no package registry
 * serves. Only the members that this project calls, written from its callers.
 */
package sun.jndi.toolkit;

import java.naming.BindingEnumeration;
import java.naming.Context;
import java.naming.Name;
import java.naming.NameClassEnumeration;
import java.naming.NameParser;
import java.naming.NamingException;
import java.naming.NotContextException;
import java.naming.directory.AttributeSet;
import java.naming.directory.DSContext;
import java.naming.directory.ModificationEnumeration;
import java.naming.directory.SearchConstraints;
import java.naming.directory.SearchEnumeration;

/**
 * A directory context whose names are composite names of components. Each public operation
 * resolves every component but the last with c_lookup, context by context, and hands the last
 * component (or the empty name) to the operation's c_ method. When that method calls
 * setContinue, the operation goes on in the object it names with the rest of the name: the
 * empty name.
 */
public abstract class ComponentDSContext implements DSContext {

    /** One operation, carried out by a context on a name of at most one component. */
    private interface Operation<T> {
        T run(ComponentDSContext ctx, Name name, Continuation cont) throws NamingException;
    }

    private <T> T process(String composite, Operation<T> op) throws NamingException {
        ComponentDSContext ctx = this;
        Name rest = new Name(composite);
        while (rest.size() > 1) {
            Continuation cont = new Continuation(rest);
            Name first = new Name();
            first.add(rest.get(0));
            ctx = asContext(ctx.c_lookup(first, cont), cont);
            rest = rest.getSuffix(1);
        }
        for (;;) {
            Continuation cont = new Continuation(rest);
            T result = op.run(ctx, rest, cont);
            if (!cont.isContinuing()) {
                return result;
            }
            ctx = asContext(cont.getResolvedObj(), cont);
            rest = new Name();
        }
    }

    private static ComponentDSContext asContext(Object obj, Continuation cont)
        throws NamingException {
        if (obj instanceof ComponentDSContext) {
            return (ComponentDSContext) obj;
        }
        throw cont.fillInException(new NotContextException());
    }

    public Object lookup(String name) throws NamingException {
        return process(name, (ctx, n, cont) -> ctx.c_lookup(n, cont));
    }

    public Object lookupLink(String name) throws NamingException {
        return process(name, (ctx, n, cont) -> ctx.c_lookupLink(n, cont));
    }

    public NameClassEnumeration list(String name) throws NamingException {
        return process(name, (ctx, n, cont) -> ctx.c_list(n, cont));
    }

    public BindingEnumeration listBindings(String name) throws NamingException {
        return process(name, (ctx, n, cont) -> ctx.c_listBindings(n, cont));
    }

    public void bind(String name, Object obj) throws NamingException {
        process(name, (ctx, n, cont) -> { ctx.c_bind(n, obj, cont); return null; });
    }

    public void rebind(String name, Object obj) throws NamingException {
        process(name, (ctx, n, cont) -> { ctx.c_rebind(n, obj, cont); return null; });
    }

    public void unbind(String name) throws NamingException {
        process(name, (ctx, n, cont) -> { ctx.c_unbind(n, cont); return null; });
    }

    public void rename(String oldName, String newName) throws NamingException {
        Name target = new Name(newName);
        process(oldName, (ctx, n, cont) -> { ctx.c_rename(n, target, cont); return null; });
    }

    public Context createSubcontext(String name) throws NamingException {
        return process(name, (ctx, n, cont) -> ctx.c_createSubcontext(n, cont));
    }

    public void destroySubcontext(String name) throws NamingException {
        process(name, (ctx, n, cont) -> { ctx.c_destroySubcontext(n, cont); return null; });
    }

    public NameParser getNameParser(String name) throws NamingException {
        return process(name, (ctx, n, cont) -> ctx.c_getNameParser(n, cont));
    }

    public AttributeSet getAttributes(String name) throws NamingException {
        return getAttributes(name, null);
    }

    public AttributeSet getAttributes(String name, String[] attrIds) throws NamingException {
        return process(name, (ctx, n, cont) -> ctx.c_getAttributes(n, attrIds, cont));
    }

    public void modifyAttributes(String name, int mod_op, AttributeSet attrs)
        throws NamingException {
        process(name, (ctx, n, cont) -> {
            ctx.c_modifyAttributes(n, mod_op, attrs, cont);
            return null;
        });
    }

    public void modifyAttributes(String name, ModificationEnumeration mods)
        throws NamingException {
        process(name, (ctx, n, cont) -> { ctx.c_modifyAttributes(n, mods, cont); return null; });
    }

    public void bind(String name, Object obj, AttributeSet attrs) throws NamingException {
        process(name, (ctx, n, cont) -> { ctx.c_bind(n, obj, attrs, cont); return null; });
    }

    public void rebind(String name, Object obj, AttributeSet attrs) throws NamingException {
        process(name, (ctx, n, cont) -> { ctx.c_rebind(n, obj, attrs, cont); return null; });
    }

    public DSContext createSubcontext(String name, AttributeSet attrs) throws NamingException {
        return process(name, (ctx, n, cont) -> ctx.c_createSubcontext(n, attrs, cont));
    }

    public DSContext getSchema(String name) throws NamingException {
        return process(name, (ctx, n, cont) -> ctx.c_getSchema(n, cont));
    }

    public DSContext getSchemaClassDefinition(String name) throws NamingException {
        return process(name, (ctx, n, cont) -> ctx.c_getSchemaClassDefinition(n, cont));
    }

    public SearchEnumeration search(String name, AttributeSet matchingAttrs,
                                    String[] attrsToReturn) throws NamingException {
        return process(name,
            (ctx, n, cont) -> ctx.c_search(n, matchingAttrs, attrsToReturn, cont));
    }

    public SearchEnumeration search(String name, String filter, SearchConstraints cons)
        throws NamingException {
        return process(name, (ctx, n, cont) -> ctx.c_search(n, filter, cons, cont));
    }

    public SearchEnumeration search(String name, String filter, Object[] filterArgs,
                                    SearchConstraints cons) throws NamingException {
        return process(name, (ctx, n, cont) -> ctx.c_search(n, filter, filterArgs, cons, cont));
    }

    public abstract Object c_lookup(Name name, Continuation cont) throws NamingException;

    public abstract Object c_lookupLink(Name name, Continuation cont) throws NamingException;

    public abstract NameClassEnumeration c_list(Name name, Continuation cont)
        throws NamingException;

    public abstract BindingEnumeration c_listBindings(Name name, Continuation cont)
        throws NamingException;

    public abstract void c_bind(Name name, Object obj, Continuation cont)
        throws NamingException;

    public abstract void c_rebind(Name name, Object obj, Continuation cont)
        throws NamingException;

    public abstract void c_unbind(Name name, Continuation cont) throws NamingException;

    public abstract void c_rename(Name oldName, Name newName, Continuation cont)
        throws NamingException;

    public abstract Context c_createSubcontext(Name name, Continuation cont)
        throws NamingException;

    public abstract void c_destroySubcontext(Name name, Continuation cont)
        throws NamingException;

    public abstract NameParser c_getNameParser(Name name, Continuation cont)
        throws NamingException;

    public abstract AttributeSet c_getAttributes(Name name, String[] attrIds,
                                                 Continuation cont) throws NamingException;

    public abstract void c_modifyAttributes(Name name, int mod_op, AttributeSet attrs,
                                            Continuation cont) throws NamingException;

    public abstract void c_modifyAttributes(Name name, ModificationEnumeration mods,
                                            Continuation cont) throws NamingException;

    public abstract void c_bind(Name name, Object obj, AttributeSet attrs, Continuation cont)
        throws NamingException;

    public abstract void c_rebind(Name name, Object obj, AttributeSet attrs, Continuation cont)
        throws NamingException;

    public abstract DSContext c_createSubcontext(Name name, AttributeSet attrs,
                                                 Continuation cont) throws NamingException;

    public abstract DSContext c_getSchema(Name name, Continuation cont) throws NamingException;

    public abstract DSContext c_getSchemaClassDefinition(Name name, Continuation cont)
        throws NamingException;

    public abstract SearchEnumeration c_search(Name name, AttributeSet matchingAttrs,
                                               String[] attrsToReturn, Continuation cont)
        throws NamingException;

    public abstract SearchEnumeration c_search(Name name, String filter,
                                               SearchConstraints cons, Continuation cont)
        throws NamingException;

    public abstract SearchEnumeration c_search(Name name, String filter, Object[] filterArgs,
                                               SearchConstraints cons, Continuation cont)
        throws NamingException;
}
