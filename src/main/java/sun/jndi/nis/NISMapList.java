package sun.jndi.nis;

import java.io.IOException;
import java.naming.Binding;
import java.naming.BindingEnumeration;
import java.naming.Context;
import java.naming.InvalidNameException;
import java.naming.Name;
import java.naming.NameClassEnumeration;
import java.naming.NameClassPair;
import java.naming.NameNotFoundException;
import java.naming.NameParser;
import java.naming.NamingException;
import java.naming.OperationNotSupportedException;
import java.naming.directory.AttributeSet;
import java.naming.directory.DSContext;
import java.naming.directory.ModificationEnumeration;
import java.naming.directory.SearchConstraints;
import java.naming.directory.SearchEnumeration;
import java.naming.spi.ResolveResult;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Vector;

import sun.jndi.toolkit.ComponentDSContext;
import sun.jndi.toolkit.Continuation;
import sun.onc.yp.domainname;
import sun.onc.yp.service2;
import sun.onc.yp.ypmaplist;
import sun.onc.yp.ypresp_maplist;

// This is a context class that represents a root of a NIS namespace.
// The root consists of well-known NIS maps that are implicit
// (have fixed names) and all the custom maps.
class NISMapList extends ComponentDSContext {
    static NameParser parser = new NISNameParser();
    /**
     * Map names from the server, cached after the first successful getMapList call.
     */
    Vector maplist;
    String domainName;
    String hostName;
    Properties environment;
    /**
     * Maps an alias to the real map name and is filled by the static block. checkMapExist returns
     * these names without asking the server, so their contexts are created even if the map is
     * absent. Both "printers" and "printers.conf" lead to printers.conf.byname.
     */
    static Hashtable preDefinedMaps = new Hashtable();
    
    /**
     * The environment is cloned so later changes to the caller's Properties do not reach this
     * context; a null env gives an empty one. The domain is checked first because it is needed to
     * broadcast for a server when no host is given. If no server is found, construction fails.
     */
    NISMapList (String domainName, String hostName, Properties env) {
	super();
	// create private copy of the environment
	if (env != null)
	    this.environment = (Properties) env.clone();
	else
	    this.environment = new Properties();
	this.domainName = domainName;
	this.hostName = hostName;
	if (this.domainName == null) {
	    throw new IllegalArgumentException("Unspecified NIS domainname");
	}
	if (this.hostName == null) {
	    if ((this.hostName =
		 NISDomainServerPair.broadcastForServer(this.domainName)) ==
		null) {
		throw new IllegalArgumentException("Unspecified NIS server");
	    }
	}
    }

    /**
     * Copies each key of env into this context's own table; defaults of env are not enumerated.
     * Keys must be Strings, or the cast throws ClassCastException. The returned table is the live
     * one, not a copy.
     */
    public Properties addToEnvironment(Properties env) throws NamingException {
	if (env != null){
	    for (Enumeration keys = env.keys(); keys.hasMoreElements(); ) {
		String key = (String) keys.nextElement();
		environment.put(key, env.get(key));
	    }
	}
	return environment;
    }

    /**
     * Keys are removed whatever their values in env, and absent keys are ignored.
     */
    public Properties removeFromEnvironment(Properties env)
    throws NamingException{
	if (env != null){
	    for (Enumeration keys = env.keys(); keys.hasMoreElements(); ) {
		String key = (String) keys.nextElement();
		environment.remove(key);
	    }
	}
	return environment;
    }

    /**
     * The caller gets the live table, so changes made to it affect this context.
     */
    public Properties getEnvironment() throws NamingException {
	return environment;
    }

    public NameParser c_getNameParser(Name n, Continuation cont)
	throws NamingException {
	// A non-empty name is resolved, and the operation continues in that map context, so null is
	// returned for it. A name matching no map throws NameNotFoundException from c_lookup.
	if (n != null && !n.isEmpty()) {
	    // need not be able to parse the name, since
	    // the triviality of the NIS namespace means
	    // that any unrecognized name is a not found.
	    Object obj = c_lookup(n, cont);
	    if (obj != null)
		cont.setContinue(obj, this);
	    return null;
	} else {
	    cont.setSuccess();
	    return parser;
	}
    }

    public Object c_lookup(Name n, Continuation cont) throws NamingException {
	// An empty name returns this context without marking cont. Otherwise the whole name is taken
	// as one map name, so "hosts" opens hosts.byname.
	if (n.isEmpty()) {
	    return this;
	} else {
	    String mapname = checkMapExist(n.toString());
	    if (mapname != null) {
		cont.setSuccess();
		return NISCtxFactory.getNISCtxInstance(domainName, hostName, mapname,
		    environment);
	    } else {
		cont.setError(this, n);
		throw cont.fillInException(new NameNotFoundException());
	    }
	} 
    }

    public NameClassEnumeration c_list(Name n, Continuation cont)
	throws NamingException {
	// Only the root lists map names. A non-empty name is resolved, and listing continues in that
	// map context.
	if (n == null || n.isEmpty()) {
	    cont.setSuccess();
	    return new NISNCList(getMapList());
	} else {
	    cont.setContinue(c_lookup(n, cont), this);
	    return null;
	}
    }

    public BindingEnumeration c_listBindings(Name n, Continuation cont)
	throws NamingException {
	if (n == null || n.isEmpty()) {
	    cont.setSuccess();
	    return new NISBindingList(getMapList());
	} else {
	    cont.setContinue(c_lookup(n, cont), this);
	    return null;
	}
    }

    // class initialization
    static {
	// attempt to detect "well-known" names
	preDefinedMaps.put("mail", "mail.aliases");
	preDefinedMaps.put("netmasks", "netmasks.byaddr");
	preDefinedMaps.put("bootparams", "bootparams");
	preDefinedMaps.put("ethers", "ethers.byname");
	preDefinedMaps.put("group", "group.byname");
	preDefinedMaps.put("hosts", "hosts.byname");
	preDefinedMaps.put("locale", "locale");
	preDefinedMaps.put("netgroup", "netgroup");
	preDefinedMaps.put("networks", "networks.byname");
	preDefinedMaps.put("passwd", "passwd.byname");
	preDefinedMaps.put("printers", "printers.conf.byname");
	preDefinedMaps.put("printers.conf", "printers.conf.byname");
	preDefinedMaps.put("protocols", "protocols.byname");
	preDefinedMaps.put("rpc", "rpc.bynumber");
	preDefinedMaps.put("services", "services.byname");
	preDefinedMaps.put("timezone", "timezone.byname");
    }

    // get rid of duplicate names from the maplist
    Vector sanitizeMapNames(ypmaplist maps) {
	// Keeps the first occurrence of each name in server order. contains is a linear scan, so the
	// cost grows with the square of the list length.
	Vector clean = new Vector();
	for (ypmaplist next = maps; next != null; next = next.next) { 
	    String mapname = next.map.data; 
	    if (! clean.contains(mapname))
		clean.addElement(mapname);
	}
	return clean;
    }

    // Returns the rhs NIS name to be used for opening a ctx
    // for mapname, or null if it is unrecognized name.
    String checkMapExist(String mapname) throws NamingException {
	// Lookup order is the alias table, then the exact name on the server, then name + ".byname"
	// only when the name has no dot. A missing "aliases" leads to a check of "aliases.byname",
	// while a missing "foo.bar" gives null after one server check. Each check opens and closes its
	// own connection.
	String name = (String) preDefinedMaps.get(mapname);
	if (name != null)
	    return name;
	else if (NISMap.checkMap(domainName, hostName, mapname))
	    return mapname;
	else if (mapname.indexOf('.') < 0) {
	    // no '.' and nonexistent, so try with ".byname" rather than failing.
	    mapname += ".byname";
	    if (NISMap.checkMap(domainName, hostName, mapname))
		return mapname;
	}
	return null;
    }

    /**
     * Synchronized so concurrent callers share one fetch. Only a successful reply is cached.
     * Statuses 0 and 2 return an empty list and error statuses throw, and neither is cached, so
     * later calls ask the server again.
     */
    synchronized Vector getMapList() throws NamingException {
	if (maplist != null)
	    return maplist;
	service2 client = null;
	try {
	    client = new service2(hostName, true);
	    /* Ping NIS server */
	    client.YPPROC_NULL();

	    domainname dom = new domainname();
	    dom.data = domainName;
	    ypresp_maplist v = client.YPPROC_MAPLIST(dom);

	    if (v.stat.value == 1) {
		return maplist = sanitizeMapNames(v.maps);
	    } else {
		NamingException ye = NISMap.mapStatusToException(v.stat.value);
		if (ye != null) {
		    throw ye;
		}
		return new Vector();
	    }

	} catch (IOException e) {
	    NamingException ye = new NamingException();
	    ye.setRootCause(e);
	    throw ye;
	} finally {
	    if (client != null) {
		try {
		    client.close();
		} catch (IOException e) {
		}
	    }
	}
    }

    public SearchEnumeration c_search(Name n, AttributeSet matchingAttributes, 
				      String[] attributesToReturn, 
				      Continuation cont)
	throws NamingException {
	// Searching the root itself is unsupported. A non-empty name is resolved, and the search
	// continues in that map context.
	if (n == null || n.isEmpty()) {
	    throw cont.fillInException(
				       new OperationNotSupportedException());
	} else {
	    Object obj = c_lookup(n, cont);
	    if (obj != null)
		cont.setContinue(obj, this);
	    return null;
	}
    }
    
    public SearchEnumeration c_search(Name n, 
				      String filter, 
				      SearchConstraints cons,
				      Continuation cont)
	throws NamingException {
	// Filter searches are refused for every name, including map names, unlike the attribute search
	// above.
	throw cont.fillInException(
   			 	   new OperationNotSupportedException());
    }
    
    public SearchEnumeration c_search(Name n, 
				      String filter, 
				      Object[] filterArgs,
				      SearchConstraints cons,
				      Continuation cont)
	throws NamingException {
	throw cont.fillInException(
				   new OperationNotSupportedException());
    }

   /**
    * Resolves exactly as c_lookup does.
    */
   public Object c_lookupLink(Name n, Continuation cont)
	throws NamingException {
	return c_lookup(n, cont);
    }

    public void
	c_bind(Name n, Object obj, Continuation cont) throws NamingException {
	// setError is called before fillInException so the error refers to this context and n. The
	// other update operations here do the same; the DirContext variants below do not.
	cont.setError(this, n);
	throw cont.fillInException(new OperationNotSupportedException());
    }

    public void
	c_rebind(Name n, Object obj, Continuation cont) throws NamingException {
	cont.setError(this, n);
	throw cont.fillInException(new OperationNotSupportedException());
    }

    public void c_unbind(Name n, Continuation cont) throws NamingException {
	cont.setError(this, n);
	throw cont.fillInException(new OperationNotSupportedException());
    }

    public void c_rename(Name oldname, Name newname, Continuation cont)
	throws NamingException {
	cont.setError(this, oldname);
	throw cont.fillInException(new OperationNotSupportedException());
    }

    // no support for subcontexting
    public void c_destroySubcontext(Name n, Continuation cont)
	throws NamingException{
	cont.setError(this, n);
	throw cont.fillInException(new OperationNotSupportedException());
    }

    public Context c_createSubcontext(Name n, Continuation cont)
	throws NamingException{
	cont.setError(this, n);
	throw cont.fillInException(new OperationNotSupportedException());
    }

    public ResolveResult c_resolvePenultimate(Name n, Continuation cont)
	throws NamingException{
	// The penultimate context is this one, no matter what
	// name is given (even if given name does not refer to
	// a valid existing map).
	if (n.isEmpty()) {
	    cont.setError(this, n); // need this to return error
	    throw cont.fillInException(new InvalidNameException());
	} else {
	    return new ResolveResult(this, n);
	}
    }


    public DSContext c_getSchema(Name name, Continuation cont) 
	throws NamingException {
	// Returns null because no schema is offered for the map list.
	return null;
    }

    public DSContext c_getSchemaClassDefinition(Name name, Continuation cont)
	throws NamingException {
	return null;
    }


    // ***** Operations that require DirContext ****

    public AttributeSet c_getAttributes(Name name, String[] attrIds,
					Continuation cont)
	throws NamingException {
	// ignore attrIds
	throw cont.fillInException(new OperationNotSupportedException());
    }

    public void c_modifyAttributes(Name name, int mod_op, AttributeSet attrs,
				   Continuation cont)
	throws NamingException {
	throw cont.fillInException(new OperationNotSupportedException());
    }

    public void c_modifyAttributes(Name name, ModificationEnumeration e,
				   Continuation cont)
	throws NamingException {
	throw cont.fillInException(new OperationNotSupportedException());
    }

    public void c_bind(Name name, Object obj, AttributeSet attrs,
		       Continuation cont)
	throws NamingException {
	// setting of attributes not supported by NIS
	throw cont.fillInException(new OperationNotSupportedException());
    }

    public void c_rebind(Name name, Object obj, AttributeSet attrs, 
			 Continuation cont)
	throws NamingException {
	// setting of attributes not supported by NIS
	throw cont.fillInException(new OperationNotSupportedException());
    }

    public DSContext c_createSubcontext(Name name, AttributeSet attrs,
					Continuation cont)
	throws NamingException {
	// setting of attributes not supported by NIS
	throw cont.fillInException(new OperationNotSupportedException());
    }


    // loads a class by name, failing with NoClassDefFoundError
    static Class classForName(String cname) {
	// Turning the checked exception into an Error lets NISNCList.next load the class inside an
	// expression.
	try {
	    return Class.forName(cname);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    // set by lazy initialization in NISNCList
    static Class nisCtxClass;

    /**
     * Each next() builds a new map context for the name through NISCtxFactory.
     */
    class NISBindingList implements BindingEnumeration {
	Enumeration maps;
	NISBindingList(Vector map) {
	    maps = map.elements();
	}
	public Binding next() throws NamingException {
	    String name = (String)maps.nextElement();
	    return new Binding(name, 
			       NISCtxFactory.getNISCtxInstance(domainName, hostName, name, environment));
	}
	
	/**
	 * Enumeration cannot throw NamingException, so a failure to create the context surfaces as
	 * NoSuchElementException.
	 */
	public Object nextElement() {
	    try {
		return next();
	    } catch (NamingException e) {
		throw new NoSuchElementException();
	    }
	}
	public boolean hasMoreElements() {
	    return maps.hasMoreElements();
	}
	public boolean hasMore() throws NamingException {
	    return hasMoreElements();
	}
    }

    /**
     * Reports each map with the NISCtx class name and creates no context. The class is loaded on
     * first use and kept in nisCtxClass.
     */
    class NISNCList implements NameClassEnumeration {
	Enumeration maps;
	NISNCList(Vector map) {
	    maps = map.elements();
	}
	public NameClassPair next() throws NamingException {
	    String name = (String)maps.nextElement();
	    return new NameClassPair(name, 
		    (nisCtxClass != null ? nisCtxClass : 
		    (nisCtxClass = classForName("sun.jndi.nis.NISCtx"))).getName()
		    );
	}

	public Object nextElement() {
	    try {
		return next();
	    } catch (NamingException e) {
		throw new NoSuchElementException();
	    }
	}
	public boolean hasMoreElements() {
	    return maps.hasMoreElements();
	}
	public boolean hasMore() throws NamingException {
	    return hasMoreElements();
	}
    }
}
