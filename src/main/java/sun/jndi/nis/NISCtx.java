package sun.jndi.nis;

import java.naming.Binding;
import java.naming.BindingEnumeration;
import java.naming.Context;
import java.naming.InvalidNameException;
import java.naming.Name;
import java.naming.NameClassEnumeration;
import java.naming.NameClassPair;
import java.naming.NameParser;
import java.naming.NamingException;
import java.naming.NotContextException;
import java.naming.OperationNotSupportedException;
import java.naming.directory.Attribute;
import java.naming.directory.AttributeEnumeration;
import java.naming.directory.AttributeSet;
import java.naming.directory.DSContext;
import java.naming.directory.ModificationEnumeration;
import java.naming.directory.SearchConstraints;
import java.naming.directory.SearchEnumeration;
import java.naming.directory.SearchResult;
import java.naming.spi.ResolveResult;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;

import sun.jndi.toolkit.ComponentDSContext;
import sun.jndi.toolkit.Continuation;

/**
 * Directory context for a single NIS map.
 **/

class NISCtx extends ComponentDSContext {
    Properties         environment;
    String             mapname;
    String             realMapname;
    String        domainName;
    String        hostName;
    NISMap        nismap;

    static NameParser parser = new NISNameParser();

    static final boolean caseIgnore = true;

    /**
     * Builds a context for one map; init() does the work so that instances made through the
     * no-argument constructor can be set up the same way.
     */
    NISCtx(String domainname, String hostname, String mapname,
                            Properties env) {
        super();
        init(domainname, hostname, mapname, env);
    }

    public NISCtx() {
        super();
    }

    void init(String domainname, String hostname, String mapname,
              Properties env) {
        if (env != null) {
            // The caller's table is cloned, so later changes the caller makes to it do not reach
            // this context.
            this.environment = (Properties)env.clone();
        } else {
            this.environment = new Properties();
        }
        this.domainName = domainname;
        this.hostName = hostname;

        // The fields are set before this check; hostName may be null, but a missing domain is
        // rejected.
        if (domainName == null) {
            throw new IllegalArgumentException("Unspecified NIS domainname");
        }


        // Called last so a subclass's initMapname override can fix the map name after the domain
        // and host are set.
        initMapname(mapname);
    }

    /*
     * Sets the mapname field.  A name containing '.' is taken to be
     * the real map name.
     *
     * Overridden in subclasses that use a fixed map name.
     */
    void initMapname(String mname) {
        this.mapname = mname;

        // A dotted name such as "hosts.byname" is taken as final, so getMapname never probes for
        // it.
        if (mname.indexOf('.') >= 0) {
            realMapname = mname;
        }
    }

    /**
     * Adds environment properties.
     */
    public Properties addToEnvironment(Properties env)
        throws NamingException {

        if (env != null) {
            // Entries from env overwrite any existing value under the same key.
            for (Enumeration p = env.keys(); p.hasMoreElements();) {
                String eltKey = (String) p.nextElement();
                environment.put(eltKey, env.get(eltKey));  // add property/value
            }
        }
        // Returns this context's own table rather than a copy, so changes to it affect the
        // context.
        return environment;
    }

    /**
     * Removes environment properties.
     */
    public Properties removeFromEnvironment(Properties env)
        throws NamingException {

        if (env != null) {
            for (Enumeration p = env.keys(); p.hasMoreElements();) {
                String eltKey = (String) p.nextElement();
                environment.remove(eltKey);
            }
        }
        return environment;
    }

    /**
     * Returns the environment for this context.
     */
    public Properties getEnvironment() throws NamingException {
        return environment;
    }

    public NameParser c_getNameParser(Name n, Continuation cont)
        throws NamingException {

        // A null or empty name gets the shared static parser.
        if (n == null || n.isEmpty()) {
            cont.setSuccess();
            return parser;
        }

        // See if n resolves to a context
        Object obj = c_lookup(n, cont);
        // For a non-empty name, resolution continues from whatever the lookup returned, which then
        // supplies the parser.
        cont.setContinue(obj, this);  // continue resolution from the result
        return null;
    }

    /*
     * Return the name of the map, appending .byname if necessary.
     *
     * The name found is remembered as the real map name.
     */
    String getMapname() {
        // Once a map has been found its name is cached here and never probed again.
        if (realMapname != null) {
            return realMapname;
        }

        // Check to see which version of the map exists.
        try {
            // Tries the name as given, then with ".byname" added; for example "hosts" is tried as
            // "hosts", then as "hosts.byname".
            if (NISMap.checkMap(domainName, hostName, mapname)) {
                return realMapname = mapname;
            } else {
                String newname = mapname + ".byname";

                if (NISMap.checkMap(domainName, hostName, newname)) {
                    return realMapname = newname;
                }
            }
        } catch (NamingException e) {
            // A probe failure is printed and the unresolved name is returned; nothing is cached,
            // so the next call probes again.
            System.out.println("getMapname:" + e);
        }

        // Reached when neither name exists; realMapname stays null.
        return mapname;  // default
    }

    /*
     * Returns the NIS map for this context, creating it on first use.
     */
    synchronized NISMap getNISMap() {
        if (nismap != null) {
            return nismap;
        }

        return nismap = new NISMap(domainName, hostName, getMapname());
    }

    public Object c_lookup(Name name, Continuation cont)
        throws NamingException {

        // An empty name names this context itself.
        if (name.isEmpty()) {
            cont.setSuccess();
            return this;
        }

        // The whole name string is the map key; a name with several components is not split.
        Object obj = getNISMap().getEntry(name.toString());
        cont.setSuccess();
        return obj;
    }

    /*
     * Returns the names of all entries in the map.
     * A non-empty name is looked up and then rejected as not a context.
     */
    public NameClassEnumeration c_list(Name n, Continuation cont)
        throws NamingException {
        if (n != null && !n.isEmpty()) {
            // The lookup runs first, so any error it raises is reported ahead of
            // NotContextException; a found entry is a leaf and cannot be listed.
            c_lookup(n, cont);
            throw cont.fillInException(new NotContextException());
        }

        NISMap nismap = getNISMap();

        cont.setSuccess();
        return new NISNCList(nismap.getAllEntries());
    }

    /*
     * Returns the bindings of all entries in the map.
     * A non-empty name is looked up and then rejected as not a context.
     */
    public BindingEnumeration c_listBindings(Name n, Continuation cont)
        throws NamingException {
        if (n != null && !n.isEmpty()) {
            c_lookup(n, cont);
            throw cont.fillInException(new NotContextException());
        }

        NISMap nismap = getNISMap();

        cont.setSuccess();
        return new NISBindingList(nismap.getAllEntries());
    }

    public Object c_lookupLink(Name n, Continuation cont)
        throws NamingException {
        return c_lookup(n, cont);
    }

    /*
     * Returns the index of want in ids, ignoring case, or -1.
     */
    static int findId(String[] ids, String want) {
        // A null want never matches, because equalsIgnoreCase(null) is false, so the result is -1.
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].equalsIgnoreCase(want)) {
                return i;
            }
        }
        return -1;
    }

    /*
     * used by parseEntry to break up entries
     * NIS entries default to being delimited by whitespace.
     *
     * Subclasses override this to use other separators
     */
    String getEntrySeparator() {
        // Null makes parseEntry use StringTokenizer's default whitespace delimiters.
        return null;
    }

    String[] getAttributeIds() {
        return new String[0];
    }

    /*
     * Splits an entry into noAttrs values using the entry separator.
     * Subclasses can override this to parse entries differently.
     */
    String[] parseEntry(String entry, int noAttrs) {
        String delimiter = getEntrySeparator();
        StringTokenizer tokens = (delimiter == null ?
                                  new StringTokenizer(entry) :
                                  new StringTokenizer(entry, delimiter));
        // Always noAttrs long and indexed like getAttributeIds(); fields missing from the entry
        // stay null.
        String[] values = new String[noAttrs];

        // Get values.  The last attribute may contain separator characters
        // that should not be processed
        for (int i=0; i < noAttrs; i++) {
            if (tokens.hasMoreElements()) {

                if (i == noAttrs -1) {
                    // Changing the delimiter to newline makes the last value take the rest of the
                    // line, separators included; the rest starts at the separator that ended the
                    // previous value, which is dropped.
                    values[i] = tokens.nextToken("\n");
                    if (i > 0) {
                        values[i] = values[i].substring(1);
                    }
                } else {
                    values[i] = tokens.nextToken();
                }
            } else {
                values[i] = null;
            }
        }
        return values;
    }

    /*
     * convert NIS entry to context attributes
     */
    public AttributeSet getAttributesFromEntry(String key, String value,
                                               String[] getAttrIds)
        throws NamingException {
        // A null id list means all attributes; an empty list means none.
        boolean        all        = (getAttrIds == null);
        AttributeSet   matches    = new AttributeSet(caseIgnore);

        if (!all && (getAttrIds.length == 0)) {
            return matches;
        }

        String[] attrIds = getAttributeIds();
        // values[i] belongs to attrIds[i]; a base NISCtx has no ids, so only the map attributes
        // below are produced.
        String[] values = parseEntry(value, attrIds.length);

        for (int i = 0; i < attrIds.length; i++) {
            if (all || findId(getAttrIds, attrIds[i]) >= 0) {
                // Fields the entry does not have are left out rather than stored as null.
                if (values[i] != null) {
                    matches.replace(attrIds[i], values[i]);
                }
            }
        }

        // Set NIS_MAP attributes
        if (all || findId(getAttrIds, "nisMapEntry") >= 0) {
            // These replace any parsed attribute with the same id, ignoring case.
            matches.replace("nisMapEntry", value);
        }

        if (all || findId(getAttrIds, "nisMapName") >= 0) {
            // realMapname is set only after getMapname has found the map; the callers in this
            // class first go through getNISMap().
            matches.replace("nisMapName", realMapname);
        }

        if ((all || findId(getAttrIds, "cn") >= 0) && matches.get("cn") == null) {
            // cn is the map key unless the entry has its own, as an entry read through a
            // secondary map (keyed by gidNumber or macAddress, say) has.
            matches.replace("cn", key);
        }

        return matches;
    }

    /*
     * Retrieves the attributes of the entry named by name whose
     * identifiers are in getAttrIds (all of them if getAttrIds is null).
     *
     * An empty name yields an empty attribute set.
     */
    public AttributeSet c_getAttributes(Name name, String[] getAttrIds,
                                        Continuation cont)
            throws NamingException {

        // An empty name names the context, which has no attributes of its own.
        if (name.isEmpty()) {
            cont.setSuccess();
            return new AttributeSet(caseIgnore);
        }

        NISMap nismap = getNISMap();

        String key = name.toString();
        String value = nismap.getEntry(key);

        AttributeSet results = getAttributesFromEntry(key, value, getAttrIds);

        cont.setSuccess();

        return results;
    }

    /* used in doing search operations.
     * The primary attribute is the search key of this context's map
     * (cn by default).
     *
     * The secondary attribute is an alternative search key, looked up
     * in the map named by getSecondaryMapname().
     * In ethers the MAC address is the secondary key.
     */
    Attribute getPrimaryAttribute(AttributeSet matches) {
        // Expects a case-ignoring set, which c_search provides through makeCaseIgnore, so "CN"
        // also matches.
        return (matches != null ? matches.get("cn") : null);
    }

    Attribute getSecondaryAttribute(AttributeSet matches) {
        return null;
    }
    /*
     * If getSecondaryAttribute is overriden, then this should also be.
     * It names the map that is keyed by the secondary attribute.
     */
    String getSecondaryMapname() {
        return null;
    }

    String getEntryName() {
        return null;
    }

    /**
     * Returns the same set when it is null or already ignores case; otherwise it copies the
     * attributes into one that does.
     */
    static AttributeSet makeCaseIgnore(AttributeSet set) {
        if (set == null || set.isCaseIgnored()) {
            return set;
        } else {
            AttributeSet result = new AttributeSet(caseIgnore);
            for (AttributeEnumeration attrs = set.getAttributes();
                 attrs.hasMoreElements();) {
                result.replace(attrs.next());
            }
            return result;
        }
    }

    /*
     * Searches in the named context or object for entries that
     * satisfy the given search filter matchingAttrs, returning the
     * attributes named in returnedAtts.
     *
     * If matchingAttrs contains the primary or secondary key, at most
     * one entry is returned; otherwise the whole map is searched.
     */
    public SearchEnumeration c_search(Name name,
                                      AttributeSet matchingAttrs,
                                      String[] returnedAtts,
                                      Continuation cont)
        throws NamingException {

        // If name just names this directory, then do regular search.

        if (name.isEmpty()) {

            // If one of the arguments (primary or secondary IDs)
            // matches what we know how to use to get an entry,
            // do it.

            matchingAttrs =  makeCaseIgnore(matchingAttrs);

            // If the filter carries the map key, a single keyed read replaces the full scan.
            Attribute primary = getPrimaryAttribute(matchingAttrs);

            if (primary != null) {
                // Only the first value is used as the key; any other values still have to pass
                // isSubset.
                String cn = (String) primary.getValues().nextElement();

                try {
                    String value = getNISMap().getEntry(cn);
                    AttributeSet retAttrs =
                        getAttributesFromEntry(cn, value, null);

                    // A keyed read only proves the key; the rest of the filter must still match
                    // the entry.
                    if (isSubset(matchingAttrs, retAttrs)) {
                            return new SearchEnumerationImpl(
                                                 new SearchResult(cn, value,
                                                    selectAttrs(retAttrs,
                                                            returnedAtts)));
                    }
                } catch (NamingException e) {
                    // ignore.  We don't do brute force because the
                    // 'target' name was correct and we can legitimately
                    // return 0 results.
                    return new SearchEnumerationImpl(); //
                }
                // successfully retrieved attributes, but they didn't
                // match.
                return new SearchEnumerationImpl();  // empty enum
            }

            // Do we know about any secondary ids for this context?
            if ((primary = getSecondaryAttribute(matchingAttrs))
                != null) {

                // primary has secondary id value
                String secondaryVal = (String)
                    primary.getValues().nextElement();

                try {
                    // The secondary map is opened anew on each search and is not cached like
                    // nismap.
                    NISMap map = new NISMap(domainName, hostName,
                                             getSecondaryMapname());
                    String value = map.getEntry(secondaryVal);

                    AttributeSet retAttrs =
                        getAttributesFromEntry(secondaryVal, value, null);

                    if (isSubset(matchingAttrs, retAttrs)) {
                        // The result is named by getEntryName(), for example cn in ethers, not by
                        // the secondary value; a subclass that supplies a secondary attribute must
                        // also supply getEntryName().
                        String key = (String)
                            retAttrs.get(getEntryName()).getValues().nextElement();
                        return new SearchEnumerationImpl(
                                                 new SearchResult(key, value,
                                                    selectAttrs(retAttrs,
                                                                returnedAtts)));
                    }
                } catch (NamingException e) {
                    // ignore.  We don't do brute force because the
                    // 'target' name was correct and we can legitimately
                    // return 0 results.
                    return new SearchEnumerationImpl(); // empty enum
                }
                // no matching attributes
                return new SearchEnumerationImpl();  // empty enum
            }

            NISMap map = getNISMap();
            // The full scan runs only when the filter is null or names at least one parsed
            // attribute id. With no ids, as in the base class, the result is always empty.
            String[] keys = getAttributeIds();

            // See if user is interested in any 'interesting' attributes.
            boolean interested = false;

            for (int i = 0; i < keys.length && !interested; i++) {
                if (matchingAttrs == null ||
                    matchingAttrs.get(keys[i]) != null) {
                    interested = true;
                }
            }

            if (!interested) {
                // empty enum
                return new SearchEnumerationImpl();
            }

            /*
             * Directory wide brute force search.
             * Read in directory entry by entry.
             */
            return new BruteForceSearchEnum(map.getAllEntries(),
                                            matchingAttrs,
                                            returnedAtts);
        } else {
            // Read in attributes of a single entry.

            NISMap nismap = getNISMap();
            // A non-empty name is read as one entry and tested against the filter.
            String key = name.toString();
            String value = nismap.getEntry(key);

            AttributeSet retAttrs = getAttributesFromEntry(key, value, null);

            if (isSubset(matchingAttrs, retAttrs)) {
                    return new SearchEnumerationImpl(new SearchResult(key, value,
                        selectAttrs(retAttrs, returnedAtts)));
            }
            // empty enum
            return new SearchEnumerationImpl();
        }
    }

    /*
     * Filter out the unspecified attributes.
     */
    static AttributeSet selectAttrs(AttributeSet src, String[] retAttrs) {
        // With no list, the source set itself is returned, not a copy.
        if (retAttrs == null) { // wants all attributes
            return src;
        }
        AttributeSet dest = new AttributeSet(caseIgnore);
        Attribute attr;
        for (int i = 0; i < retAttrs.length; i++) {
            // Requested ids the entry does not have are skipped.
            if ((attr = src.get(retAttrs[i])) != null) {
                dest.replace(attr);
            }
        }
        return dest;
    }

    static boolean isSubset(AttributeSet subAttrs, AttributeSet superAttrs)
        throws NamingException {

        // A null filter matches every entry.
        if (subAttrs == null) {
            return true;
        }

        AttributeEnumeration attrs = subAttrs.getAttributes();

        while(attrs.hasMoreElements()) {
            Attribute subattr = attrs.next();
            String attrId = subattr.getAttributeId();
            Attribute superattrs = superAttrs.get(attrId);

            // Every filter attribute must be present in superAttrs; that set ignores case, as
            // every set built by getAttributesFromEntry does.
            if (superattrs == null) {
                return false;
            }

            int valCount = subattr.getValueCount();

            // A filter attribute without values only requires presence. With values, every one
            // must be present, so {gidNumber: 10} matches gidNumber 10 but not 20.
            if (valCount > 0) {
                Enumeration els = subattr.getValues();
                while (els.hasMoreElements()) {
                    if (!superattrs.contains(els.nextElement())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Return all NameClassPairs in a NIS map passed into constructor.
     */
    class NISNCList implements NameClassEnumeration {
        Enumeration keyvalues;

        NISNCList(Enumeration keyvals) {
            keyvalues = keyvals;
        }

        public NameClassPair next() throws NamingException {
            KeyValuePair kvp = (KeyValuePair) keyvalues.nextElement();

            // Loaded once and shared by all contexts; the class name reported is always
            // "java.lang.String".
            if (stringClass == null) {
                stringClass = classForName("java.lang.String");
            }
            return  new NameClassPair(kvp.getKey(), stringClass.getName());
        }

        public Object nextElement() {
            try {
                return next();
            } catch (NamingException e) {
                // Enumeration cannot throw NamingException, so it is reported as
                // NoSuchElementException and the cause is dropped.
                throw new NoSuchElementException();
            }
        }

        public boolean hasMoreElements() {
            return keyvalues.hasMoreElements();
        }

        public boolean hasMore() throws NamingException {
            return hasMoreElements();
        }
    }

    class NISBindingList implements BindingEnumeration {
        Enumeration keyvalues;

        NISBindingList(Enumeration keyvals) {
            keyvalues = keyvals;
        }

        public Binding next() throws NamingException {
            KeyValuePair kvp = (KeyValuePair) keyvalues.nextElement();

            // The bound object is the raw entry string.
            return  new Binding(kvp.getKey(), kvp.getValue());
        }

        public Object nextElement() {
            try {
                return next();
            } catch (NamingException e) {
                throw new NoSuchElementException();
            }
        }

        public boolean hasMoreElements() {
            return keyvalues.hasMoreElements();
        }

        public boolean hasMore() throws NamingException {
            return hasMoreElements();
        }
    }


    /*
     * search has access to all the entries in the NIS map and is given
     * a set of attributes it has to match.
     * We only support search for one level.
     */
    class BruteForceSearchEnum implements SearchEnumeration {
        Enumeration mapContents;
        SearchResult nextMatch;
        AttributeSet matchingAttrs;
        String[] retAttrs;

        BruteForceSearchEnum(Enumeration contents, AttributeSet match,
                             String[] returnedAttrs) {
            mapContents = contents;
            matchingAttrs = match;
            retAttrs = returnedAttrs;
        }

        /**
         * Looks ahead and caches the match, so repeated calls do not skip entries.
         */
        public boolean hasMore() throws NamingException {
            return (findNextMatch(false) != null);
        }

        public boolean hasMoreElements() {
            try {
                return hasMore();
            } catch (NamingException e) {
                // Errors during the look-ahead are reported as no more elements.
                return false;
            }
        }

        public Object nextElement() {
            try {
                return findNextMatch(true);  // fetch and advance over next match
            } catch (NamingException e) {
                throw new NoSuchElementException(e.toString());
            }
        }

        public SearchResult next() throws NamingException {
            return findNextMatch(true);
        }

        public SearchResult findNextMatch(boolean consumeIt)
            throws NamingException {

            // A match cached by hasMore() is returned first; it is cleared only when consumed.
            if (nextMatch != null) {
                SearchResult ret = nextMatch;
                if (consumeIt) {
                    nextMatch = null;
                }
                return ret;
            }

            boolean found = false;

            while (!found && mapContents.hasMoreElements()) {
                KeyValuePair kvp = (KeyValuePair) mapContents.nextElement();
                // Each entry is parsed with all attributes so the filter can see every field;
                // selectAttrs narrows the result afterwards.
                AttributeSet entry = getAttributesFromEntry(kvp.getKey(),
                                                kvp.getValue(), null);

                if (isSubset(matchingAttrs,  entry)) {
                    SearchResult sr =  new SearchResult(kvp.getKey(),
                                                        kvp.getValue(),
                                                        selectAttrs(entry,
                                                        retAttrs));
                    if (consumeIt) {
                        return sr;
                    } else {
                        // lookahead
                        nextMatch = sr;
                        return nextMatch;
                    }
                }
            }
            // At the end this returns null, so next() yields null rather than throwing, unlike
            // SearchEnumerationImpl.
            return null;
        }
    }

    /*
     * Implementation of Enumeration returned by search
     * that returns at most one answer.
     */
    class SearchEnumerationImpl implements SearchEnumeration {
        SearchResult answer;

        SearchEnumerationImpl() { };

        SearchEnumerationImpl(SearchResult r) {
            answer = r;
        }

        public SearchResult next() throws NamingException {
            if (answer != null) {
                SearchResult ret = answer;
                // Single use: a second next() throws NoSuchElementException.
                answer = null;  // remove answer, making it invalid
                return ret;
            } else {
                throw new NoSuchElementException();
            }
        }

        public boolean hasMoreElements() {
            return (answer != null);  // valid
        }

        public boolean hasMore() throws NamingException {
            return hasMoreElements();
        }

        public Object nextElement() {
            try {
                return next();
            } catch (NamingException e) {
                throw new NoSuchElementException();
            }
        }
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing core class is treated as fatal and rethrown as an Error.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Cached String class, loaded on first use
    static Class stringClass;

    public SearchEnumeration c_search(Name name, String filter,
                                      SearchConstraints cons,
                                      Continuation cont)
        throws NamingException {
        throw cont.fillInException(new OperationNotSupportedException());
    }

    public SearchEnumeration c_search(Name name, String filter,
                                      Object[] filterArgs,
                                      SearchConstraints cons,
                                      Continuation cont)
        throws NamingException {
        throw cont.fillInException(new OperationNotSupportedException());
    }


    public void c_bind(Name name, Object obj, Continuation cont)
        throws NamingException {

        // Records this context and the name before filling in the exception.
        cont.setError(this, name);
        throw cont.fillInException(new OperationNotSupportedException());
    }

    public void c_rebind(Name name, Object obj, Continuation cont)
        throws NamingException {

        cont.setError(this, name);
        throw cont.fillInException(new OperationNotSupportedException());
    }

    public void c_unbind(Name name, Continuation cont)
        throws NamingException {
        cont.setError(this, name);
        throw cont.fillInException(new OperationNotSupportedException());
    }

    public void c_rename(Name oldname, Name newname,
                         Continuation cont)
        throws NamingException {
        cont.setError(this, oldname);
        throw cont.fillInException(new OperationNotSupportedException());
    }

    public void c_destroySubcontext(Name name, Continuation cont)
        throws NamingException {
        cont.setError(this, name);
        throw cont.fillInException(new OperationNotSupportedException());
    }

    public Context c_createSubcontext(Name name, Continuation cont)
        throws NamingException {
        cont.setError(this, name);
        throw cont.fillInException(new OperationNotSupportedException());
    }

    public ResolveResult c_resolvePenultimate(Name name, Continuation cont)
        throws NamingException {

        // an empty name has no penultimate component

        if (name.isEmpty()) {
            cont.setError(this, name);
            // An empty name has no components, so there is nothing to resolve.
            throw cont.fillInException(new InvalidNameException());
        }

        // Resolution is complete. Rest is remaining name.
        return new ResolveResult(this, name);
    }

    public DSContext c_getSchema(Name name, Continuation cont)
        throws NamingException {
            // No schema is provided; callers get null.
            return null;
    }

    public DSContext c_getSchemaClassDefinition(Name name, Continuation cont)
        throws NamingException {
            return null;
    }


    public void c_modifyAttributes(Name name, int mod_op,
                                   AttributeSet attrs, Continuation cont)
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
        throw cont.fillInException(new OperationNotSupportedException());
    }


    public void c_rebind(Name name, Object obj, AttributeSet attrs,
                         Continuation cont)
        throws NamingException {
        throw cont.fillInException(new OperationNotSupportedException());
    }


    public DSContext c_createSubcontext(Name name, AttributeSet attrs,
                                        Continuation cont)
        throws NamingException {
        throw cont.fillInException(new OperationNotSupportedException());
    }
}
