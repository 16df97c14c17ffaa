/*
 * Root context of the NIS provider. From a "nis:" URL, or from a given domain and server, init
 * fills a table with three fixed names: "system", "user" and "host", each mapped to a subcontext.
 * On an empty name, each c_ method acts on the root itself: lookup, list and getAttributes
 * succeed, while most changes throw OperationNotSupportedException. On a nonempty name it looks
 * the name up in the table and hands the operation on through the Continuation to the context it
 * found. init must run before any lookup, because it is the only code that fills the table.
 */
package sun.jndi.nis;

import java.io.IOException;
import java.naming.Binding;
import java.naming.BindingEnumeration;
import java.naming.ConfigurationException;
import java.naming.Context;
import java.naming.InvalidNameException;
import java.naming.Name;
import java.naming.NameClassEnumeration;
import java.naming.NameClassPair;
import java.naming.NameNotFoundException;
import java.naming.NameParser;
import java.naming.NamingException;
import java.naming.OperationNotSupportedException;
import java.naming.ServiceUnavailableException;
import java.naming.directory.AttributeSet;
import java.naming.directory.DSContext;
import java.naming.directory.ModificationEnumeration;
import java.naming.directory.SearchConstraints;
import java.naming.directory.SearchEnumeration;
import java.naming.spi.ResolveResult;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import sun.jndi.toolkit.ComponentDSContext;
import sun.jndi.toolkit.Continuation;
import sun.onc.yp.domainname;
import sun.onc.yp.service2;

/**
  * Class used to initiate the binding
  *
  */

public
class NISInitCtx extends ComponentDSContext {

    /**
     * Filled only by init; c_lookup matches keys against the whole string form of the name.
     */
    Hashtable initTab = new Hashtable();

    static String nisRootName = "system";
    /**
     * A single static parser shared by every instance, returned for empty names.
     */
    static NameParser parser = new NISNameParser();
    Properties environment;
    String domain;
    String server;

    /**
     * Requires jndi.service.url in the environment and does not ping the server.
     */
    public NISInitCtx(Properties environment) throws NamingException {
	this(environment, false);
    }

    /**
     * tryPmapPort forces a broadcast attempt even when the URL names a server.
     */
    public NISInitCtx(String url, Properties environment,
	boolean tryPmapPort, boolean doPing) throws NamingException {
        createUsingURL(url, environment, tryPmapPort, doPing);
    }

    /**
     * A broadcast is tried when the URL has no server or tryPmapPort is set. If it finds a server,
     * init runs without a ping. If it finds none, the server from the URL is used with the
     * requested ping.
     */
    void createUsingURL(String url, Properties environment,
	boolean tryPmapPort, boolean doPing) throws NamingException {
	NISDomainServerPair ds = NISDomainServerPair.parseURL(url);
	String server;

	if (ds == null) {
	    throw new IllegalArgumentException("Invalid NIS URL: "+url);
	}
	if (ds.domain == null) {
	    throw new IllegalArgumentException("Unspecified NIS domain: " +
							url);
	}
	// For example, "nis:dom" with no broadcast reply ends in IllegalArgumentException "Unspecified
	// NIS server".
	if (ds.server == null || tryPmapPort) {
	    // no server specified or user set tryPmapPort
	    if ((server=NISDomainServerPair.broadcastForServer(
					ds.domain)) != null) {
		init(ds.domain, server, environment, false);
		return;
	    }
	}
	if (ds.server == null) {
	    throw new IllegalArgumentException("Unspecified NIS server: " +
								url);
	}
	init(ds.domain, ds.server, environment, doPing);
    }

    /**
     * Skips the ping; a NamingException from init is caught here, so this constructor declares
     * none.
     */
    public NISInitCtx(String domain, String server, Properties environment) {
	try {
	    init(domain, server, environment, false);
	} catch (NamingException e) {
	}
    }

    public NISInitCtx(Properties environment, boolean doPing)
				throws NamingException {
        // Without this property no domain can be found, so construction fails with
        // ConfigurationException.
        String url = environment.getProperty("jndi.service.url");
	if (url == null) {
	    throw new ConfigurationException(
		"NIS requires specification of a NIS domain name");
	}
	createUsingURL(url, environment, false, doPing);
    }

    public void init(String domain, String server,
		     Properties environment, boolean doPing)
	    throws NamingException {

	// The ping asks the server whether it serves the domain. A false reply or an IOException both
	// end in ServiceUnavailableException. The client is closed on success and cleaned up after an
	// IOException.
	if (doPing == true) {
	    domainname domain_arg = new domainname();

	    domain_arg.data = domain;
	    service2 srv = null;
	    boolean res = false;

	    try {
		res = (srv = new service2(server, false)).YPPROC_DOMAIN(domain_arg);
		srv.close();
	    } catch (IOException e) {
		if (srv != null)
		    srv.cleanup();
	    }

	    if (!res) {
		throw new ServiceUnavailableException(server + " for "
		    + domain + " not responding");
	    }
	}
	// Fields are set only after a ping has passed, so a failed ping leaves the table empty.
	this.domain = domain;
	this.server = server;
	// The environment is copied with Hashtable.clone, so later put or remove calls on the caller's
	// Properties do not reach this context.
	if (environment != null) {
	    this.environment = (Properties)environment.clone();
	} else {
	    // no environment given
	    this.environment = new Properties();
	}
	this.environment.put("jndi.service.url",
	    NISDomainServerPair.nisURLPrefix + "//" + server + "/" + domain);
	// Each subcontext gets the same Properties instance that this context holds.
	initTab.put(nisRootName,
	    new NISMapList(domain, this.server, this.environment));
	initTab.put("user", NISCtxFactory.getNISCtxInstance(
	    domain, this.server, "passwd", this.environment));
	initTab.put("host", NISCtxFactory.getNISCtxInstance(domain,
	    this.server, "hosts", this.environment));
    }

    /**
     * Changes and returns the live environment object, not a copy. Each key is cast to String, so
     * a non-String key throws ClassCastException.
     */
    public Properties addToEnvironment(Properties env)
	throws NamingException {

	if (env != null) {
	    Enumeration enumeration = env.keys();
	    String key;

	    while (enumeration.hasMoreElements()) {
		key = (String)enumeration.nextElement();
		environment.put(key, env.get(key));
	    }
	}
	return environment;
    }

    /**
     * Only the keys of env are used; its values are ignored.
     */
    public Properties removeFromEnvironment(Properties env)
	throws NamingException {

	if (env != null) {
	    Enumeration enumeration = env.keys();
	    String key;

	    while (enumeration.hasMoreElements()) {
		key = (String)enumeration.nextElement();
		environment.remove(key);
	    }
	}
	return environment;
    }

    public Properties getEnvironment() throws NamingException {
	return environment;
    }

    /**
     * On a nonempty name the parser comes from the next context: c_lookup either finds it or
     * throws, and the continuation is set so the caller goes on there.
     */
    public NameParser c_getNameParser(Name name, Continuation cont)
	throws NamingException {

	if (name == null || name.isEmpty()) {
	    cont.setSuccess();
	    return parser;
	}
	Object nextCtx = c_lookup(name, cont);
	if (nextCtx != null) {
	    cont.setContinue(nextCtx, this);
	}
	return null;
    }

    /**
     * Succeeds only on an exact key match; any other name, such as "printer", sets the error and
     * throws NameNotFoundException.
     */
    public Object c_lookup(Name name, Continuation cont)
	throws NamingException {

	if (name == null || name.isEmpty()) {
	    cont.setSuccess();
	    return this;
	}
	String nameStr = name.toString();

	Object ret = initTab.get(nameStr);
	if (ret != null) {
	    cont.setSuccess();
	    return ret;
	}

	cont.setError(this, name);
	throw cont.fillInException(new NameNotFoundException());
    }

    /**
     * Enumerates the table keys, reading each value at next(). The class name is null if the key
     * was removed in the meantime.
     */
    class NISNCList implements NameClassEnumeration {
	Enumeration list;

	NISNCList() {
	   list = initTab.keys();
	}

	public NameClassPair next() throws NamingException {
	    String k = (String)list.nextElement();
	    Object v = initTab.get(k);
	    return new NameClassPair(k, (v == null? null :
					v.getClass().getName()));
	}

	/**
	 * Enumeration access turns a NamingException into a null element.
	 */
	public Object nextElement() {
	    try {
		return next();
	    } catch (NamingException e) {
	        return null;
	    }
	}

	public boolean hasMoreElements() {
	    return list.hasMoreElements();
	}

	public boolean hasMore() throws NamingException {
	    return hasMoreElements();
	}
    }

    /**
     * Like NISNCList, but pairs each key with the bound object itself.
     */
    class NISBindingList implements BindingEnumeration {
	Enumeration list;

	NISBindingList() {
	    list = initTab.keys();
	}

	public Binding next() throws NamingException {
	    String k = (String)list.nextElement();
	    return new Binding(k, initTab.get(k));
	}

	public Object nextElement() {
	    try {
		return next();
	    } catch (NamingException e) {
	        return null;
	    }
	}

	public boolean hasMoreElements() {
	    return list.hasMoreElements();
	}

	public boolean hasMore() throws NamingException {
	    return hasMoreElements();
	}
    }

    /**
     * On a nonempty name, c_lookup throws if the name is missing, so setContinue is reached only
     * with a found context.
     */
    public NameClassEnumeration c_list(Name name, Continuation cont)
	throws NamingException {

	if (name == null || name.isEmpty()) {
	    cont.setSuccess();
	    return new NISNCList();
	}
	Object nextCtx = c_lookup(name, cont);
	cont.setContinue(nextCtx, this);
	return null;
    }

    public BindingEnumeration c_listBindings(Name name, Continuation cont)
	throws NamingException {

	if (name == null || name.isEmpty()) {
	    cont.setSuccess();
	    return new NISBindingList();
	}
	Object nextCtx = c_lookup(name, cont);
	cont.setContinue(nextCtx, this);
	return null;
    }

    /**
     * Links are not followed; this is the same as c_lookup.
     */
    public Object c_lookupLink(Name name, Continuation cont)
	throws NamingException {

	return c_lookup(name, cont);
    }

    /**
     * The root table cannot be changed. An empty name fails, and a nonempty name is handed to the
     * subcontext, which decides whether the bind is allowed.
     */
    public void c_bind(Name name, Object newObj, Continuation cont)
	throws NamingException {

	if (name == null || name.isEmpty()) {
	    cont.setError(this, name);
	    throw cont.fillInException(new OperationNotSupportedException());
	}
	Object nextCtx = c_lookup(name, cont);
	if (nextCtx != null) {
	    cont.setContinue(nextCtx, this);
	}
    }

    public void c_rebind(Name name, Object newObj, Continuation cont)
	throws NamingException {

	if (name == null || name.isEmpty()) {
	    cont.setError(this, name);
	    throw cont.fillInException(new OperationNotSupportedException());
	}
	Object nextCtx = c_lookup(name, cont);
	if (nextCtx != null) {
	    cont.setContinue(nextCtx, this);
	}
    }

    public void c_unbind(Name name, Continuation cont) throws NamingException {
	if (name == null || name.isEmpty()) {
	    cont.setError(this, name);
	    throw cont.fillInException(new OperationNotSupportedException());
	}
	Object nextCtx = c_lookup(name, cont);
	if (nextCtx != null) {
	    cont.setContinue(nextCtx, this);
	}
    }

    public void c_rename(Name name, Name newName, Continuation cont)
	throws NamingException {
	if (name == null || name.isEmpty()) {
	    cont.setError(this, name);
	    throw cont.fillInException(new OperationNotSupportedException());
	}
	Object nextCtx = c_lookup(name, cont);
	if (nextCtx != null) {
	    cont.setContinue(nextCtx, this);
	}
    }

    /**
     * Subcontexts can be neither destroyed nor created at the root; nonempty names pass on as with
     * bind.
     */
    public void c_destroySubcontext(Name name, Continuation cont)
	throws NamingException {
	if (name == null || name.isEmpty()) {
	    cont.setError(this, name);
	    throw cont.fillInException(new OperationNotSupportedException());
	}
	Object nextCtx = c_lookup(name, cont);
	if (nextCtx != null) {
	    cont.setContinue(nextCtx, this);
	}
    }

    public Context c_createSubcontext(Name name, Continuation cont)
	throws NamingException {

	if (name == null || name.isEmpty()) {
	    cont.setError(this, name);
	    throw cont.fillInException(new OperationNotSupportedException());
	}
	Object nextCtx = c_lookup(name, cont);
	if (nextCtx != null) {
	    cont.setContinue(nextCtx, this);
	}
	return null;
    }

    /**
     * Does no table lookup: a nonempty name resolves to this context, with the whole name left as
     * the remainder.
     */
    public ResolveResult c_resolvePenultimate(Name name, Continuation cont)
	throws NamingException {
	if (name.isEmpty()) {
	    cont.setError(this, name);
	    throw cont.fillInException(new InvalidNameException());
	}
	return new ResolveResult(this, name);
    }

    /**
     * The root has no schema; schema requests on nonempty names go to the subcontext.
     */
    public DSContext c_getSchema(Name name, Continuation cont)
	throws NamingException {

	if (name == null || name.isEmpty()) {
	    cont.setError(this, name);
	    throw cont.fillInException(new OperationNotSupportedException());
	}
	Object nextCtx = c_lookup(name, cont);
	if (nextCtx != null) {
	    cont.setContinue(nextCtx, this);
	}
	return null;
    }

    public DSContext c_getSchemaClassDefinition(Name name, Continuation cont)
	throws NamingException {

	if (name == null || name.isEmpty()) {
	    cont.setError(this, name);
	    throw cont.fillInException(new OperationNotSupportedException());
	}
	Object nextCtx = c_lookup(name, cont);
	if (nextCtx != null) {
	    cont.setContinue(nextCtx, this);
	}
	return null;
    }

    /**
     * The root has no attributes of its own, so an empty name yields an empty set instead of an
     * error.
     */
    public AttributeSet c_getAttributes(Name name, String[] attrIds,
			  Continuation cont)
	throws NamingException {

	if (name == null || name.isEmpty()) {
	    cont.setSuccess();
	    return new AttributeSet();
	}
	Object nextCtx = c_lookup(name, cont);
	if (nextCtx != null) {
	    cont.setContinue(nextCtx, this);
	}
	return null;
    }

    /**
     * Attribute changes follow the same rule as bind: the root refuses them, and a named
     * subcontext is asked instead.
     */
    public void c_modifyAttributes(Name name, int mod_op, AttributeSet attrs,
			  Continuation cont)
	throws NamingException {

	if (name == null || name.isEmpty()) {
	    cont.setError(this, name);
	    throw cont.fillInException(new OperationNotSupportedException());
	}
	Object nextCtx = c_lookup(name, cont);
	if (nextCtx != null) {
	    cont.setContinue(nextCtx, this);
	}
    }

    public void c_modifyAttributes(Name name, ModificationEnumeration mods,
			  Continuation cont)
	throws NamingException {

	if (name == null || name.isEmpty()) {
	    cont.setError(this, name);
	    throw cont.fillInException(new OperationNotSupportedException());
	}
	Object nextCtx = c_lookup(name, cont);
	if (nextCtx != null) {
	    cont.setContinue(nextCtx, this);
	}
    }

    public void c_bind(Name name, Object newObj, AttributeSet attrs,
		  Continuation cont)
	throws NamingException {

	if (name == null || name.isEmpty()) {
	    cont.setError(this, name);
	    throw cont.fillInException(new OperationNotSupportedException());
	}
	Object nextCtx = c_lookup(name, cont);
	if (nextCtx != null) {
	    cont.setContinue(nextCtx, this);
	}
    }

    public void c_rebind(Name name, Object newObj, AttributeSet attrs,
		  Continuation cont)
	throws NamingException {

	if (name == null || name.isEmpty()) {
	    cont.setError(this, name);
	    throw cont.fillInException(new OperationNotSupportedException());
	}
	Object nextCtx = c_lookup(name, cont);
	if (nextCtx != null) {
	    cont.setContinue(nextCtx, this);
	}
    }

    public DSContext c_createSubcontext(Name name, AttributeSet attrs,
		  Continuation cont)
	throws NamingException {

	if (name == null || name.isEmpty()) {
	    cont.setError(this, name);
	    throw cont.fillInException(new OperationNotSupportedException());
	}
	Object nextCtx = c_lookup(name, cont);
	if (nextCtx != null) {
	    cont.setContinue(nextCtx, this);
	}
	return null;
    }

    /**
     * The root itself cannot be searched; a nonempty name moves the search to the subcontext.
     */
    public SearchEnumeration c_search(Name name, AttributeSet matchingAttributes,
			  String[]  attributesToReturn, Continuation cont)
	throws NamingException {

	if (name == null || name.isEmpty()) {
	    cont.setError(this, name);
	    throw cont.fillInException(new OperationNotSupportedException());
	}
	Object nextCtx = c_lookup(name, cont);
	if (nextCtx != null) {
	    cont.setContinue(nextCtx, this);
	}
	return null;
    }

    /**
     * No table lookup and no setError: every call, empty name or not, fails with
     * OperationNotSupportedException.
     */
    public SearchEnumeration c_search(Name name, String filterExpr,
			  SearchConstraints cons, Continuation cont)
	throws NamingException {

	throw cont.fillInException(new OperationNotSupportedException());
    }

    public SearchEnumeration c_search(Name name, String filterExpr,
			Object[] filterArgs, SearchConstraints cons,
			Continuation cont)
	throws NamingException {

	// Unlike the filter-expression variant above, this one passes nonempty names on to the
	// subcontext.
	if (name == null || name.isEmpty()) {
	    cont.setError(this, name);
	    throw cont.fillInException(new OperationNotSupportedException());
	}
	Object nextCtx = c_lookup(name, cont);
	if (nextCtx != null) {
	    cont.setContinue(nextCtx, this);
	}
	return null;
    }
}
