/*
 * Serves the NIS rpc.bynumber map as a flat context whose names are RPC program names rather than
 * the map's number keys. Lookup, getAttributes, list and listBindings all fetch every entry
 * through getAllEntries and take the name as the first whitespace token of each value, so a lookup
 * is a linear scan through findEntry. An entry is parsed into cn (the name plus aliases),
 * oncRpcNumber and description. list and listBindings accept only an empty name; for any other
 * name they run c_lookup and then throw NotContextException, since a found entry is a plain
 * string.
 */
package sun.jndi.nis;

import java.naming.Binding;
import java.naming.BindingEnumeration;
import java.naming.Name;
import java.naming.NameClassEnumeration;
import java.naming.NameClassPair;
import java.naming.NameNotFoundException;
import java.naming.NamingException;
import java.naming.NotContextException;
import java.naming.directory.Attribute;
import java.naming.directory.AttributeSet;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import sun.jndi.toolkit.Continuation;

/**
 * a NIS Context for "rpc" maps
 *
 */
class NISCtxRpc extends NISCtx {
    /**
     * Read by position: 0 cn, 1 oncRpcNumber, 2 description.
     */
    String[] rpcAttrIds = { "cn", "oncRpcNumber", "description" };

    //
    // Always uses "rpc.bynumber" for any name
    //
    void initMapname(String initMapname) {
        mapname = realMapname = "rpc.bynumber";
    }
    String[] getAttributeIds() {
        return rpcAttrIds;
    }
    /**
     * The primary attribute is the program number, the same field the rpc.bynumber map is keyed
     * on.
     */
    Attribute getPrimaryAttribute(AttributeSet entry) {
        return (entry != null) ? entry.get(rpcAttrIds[1]) : null;
    }

    //
    // Parse an NIS rpc entry and return AttributeSet.
    //

    public AttributeSet getAttributesFromEntry(String name, String entry,
        String[] attrIds) throws NamingException {

        AttributeSet attrs = new AttributeSet(caseIgnore);
        boolean allAttrs = (attrIds == null);
        if (!allAttrs && (attrIds.length == 0)) {
            return attrs;
        }
        // The entry "nfs 100003 nfsprog # NFS" yields cn {nfs, nfsprog}, oncRpcNumber "100003" and
        // description " NFS".
        StringTokenizer parser = new StringTokenizer(entry);
        Attribute cnValues = new Attribute(rpcAttrIds[0]);
        if (parser.hasMoreTokens()) {
            String rpcName = parser.nextToken();
            cnValues.addValue(rpcName);
        }
        if (parser.hasMoreTokens()) {
            String rpcNumber = parser.nextToken();
            if (allAttrs ||
                NISCtx.findId(attrIds, rpcAttrIds[1]) >= 0) {
                attrs.replace(rpcAttrIds[1], rpcNumber);
            }
        }
        while (parser.hasMoreTokens()) {
            String token = parser.nextToken();
            if (token.charAt(0) != '#') {
                cnValues.addValue(token);
                continue;
            }
            // found match, so add comment
            if (allAttrs ||
                NISCtx.findId(attrIds, rpcAttrIds[2]) >= 0) {
                // If '#' is the last token, the description is "#" itself. Otherwise it is the
                // rest of the line after '#', with its leading whitespace kept.
                if (parser.hasMoreTokens()) {
                    token = token.substring(1) + parser.nextToken("\n");
                }
                attrs.replace(rpcAttrIds[2], token);
            }
            // Ends the loop whether or not a description was wanted; past the first '#' token
            // nothing more is parsed.
            break;
        }
        if (cnValues.getValueCount() > 0) {
            if (allAttrs ||
                NISCtx.findId(attrIds, rpcAttrIds[0]) >= 0) {
                attrs.replace(cnValues);
            }
        }

        // Add/replace source entry for debugging
        if (allAttrs ||
            NISCtx.findId(attrIds, "nisMapEntry") >= 0) {
            attrs.replace("nisMapEntry", entry);
        }

        // Add/replace mapname for debugging
        if (allAttrs ||
            NISCtx.findId(attrIds, "nisMapName") >= 0) {
            attrs.replace("nisMapName", realMapname);
        }

        return attrs;
    }


    // Get the name from an NIS entry
    String getName(String entry) {
        // A value with no non-whitespace text makes nextToken throw NoSuchElementException.
        return new StringTokenizer(entry).nextToken();
    }

    // Iterate over an NISMap.KeyValuePair enumeration to find an entry
    // with given name
    String findEntry(Enumeration e, String name) {
        // Returns the first entry whose first token equals name exactly, case included, and
        // returns null when none match or the enumeration is empty.
        while (e.hasMoreElements()) {
            KeyValuePair kv = (KeyValuePair)e.nextElement();
            String entry = kv.getValue();
            if (getName(entry).equals(name)) {
                // The rest is read too, so the thread that fetches the map can finish.
                while (e.hasMoreElements()) {
                    e.nextElement();
                }
                return entry;
            }
        }
        return null;
    }

    //
    // Looks up a name by scanning all entries for one whose first
    // token matches it.
    //
    public Object c_lookup(Name name, Continuation cont)
        throws NamingException {

        if (name.isEmpty()) {
            cont.setSuccess();
            return this;
        }
        NISMap map = getNISMap();

        // Every lookup reads the whole map, so its cost grows with the map's size.
        String entry = findEntry(map.getAllEntries(), name.toString());
        if (entry != null) {
            cont.setSuccess();
            return entry;
        } else {
            throw cont.fillInException(new NameNotFoundException());
        }
    }

    /**
     * Each element names an entry by its first token, with String as the class name, because
     * c_lookup returns the entry as a String.
     */
    class NISNCList implements NameClassEnumeration {
        Enumeration keyvalues;
        NISNCList(Enumeration keyvalues) {
            this.keyvalues = keyvalues;
        }
        public NameClassPair next() throws NamingException {
            KeyValuePair kv = (KeyValuePair)keyvalues.nextElement();
            String className = String.class.getName();
            String entry = kv.getValue();
            String n = getName(entry);
            return new NameClassPair(n, className);
        }

        /**
         * Enumeration.nextElement cannot throw a checked exception, so a NamingException from next
         * is rethrown as NoSuchElementException.
         */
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

    class NISBindingList implements BindingEnumeration {
        Enumeration keyvalues;
        NISBindingList(Enumeration keyvalues) {
            this.keyvalues = keyvalues;
        }
        public Binding next() throws NamingException {
            KeyValuePair kv = (KeyValuePair)keyvalues.nextElement();
            String entry = kv.getValue();
            String n = getName(entry);
            // The bound object is the whole raw entry string, the same value c_lookup returns for
            // that name.
            return new Binding(n, entry);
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

    //
    // c_list() and c_listBindings() take names from the first token
    // of each entry value rather than from the keys.
    //

    public NameClassEnumeration c_list(Name name, Continuation cont)
        throws NamingException {

        // A null name is treated like the empty name and lists the whole map.
        if ((name == null) || name.isEmpty()) {
            NISMap map = getNISMap();
            cont.setSuccess();
            return new NISNCList(map.getAllEntries());
        } else {
            // c_lookup either throws NameNotFoundException for an unknown name or returns a string
            // entry; in the second case NotContextException follows, because an entry cannot be
            // listed.
            c_lookup(name, cont); // this should fail
            throw cont.fillInException(new NotContextException());
        }
    }

    public BindingEnumeration c_listBindings(Name name, Continuation cont)
        throws NamingException {

        if ((name == null) || name.isEmpty()) {
            cont.setSuccess();
            NISMap map = getNISMap();
            cont.setSuccess();
            return new NISBindingList(map.getAllEntries());
        } else {
            c_lookup(name, cont); // this should fail
            throw cont.fillInException(new NotContextException());
        }
    }

    public AttributeSet c_getAttributes(Name name,
        String[] attrIds, Continuation cont)
    throws NamingException {
        if (name.isEmpty()) {
            cont.setSuccess();
            return new AttributeSet(caseIgnore);
        }
        NISMap map = getNISMap();

        // Uses the same linear scan as c_lookup. The parser takes cn from the entry itself, not
        // from the name passed in.
        String entry = findEntry(map.getAllEntries(), name.toString());
        if (entry == null) {
            throw cont.fillInException(new NameNotFoundException());
        }
        AttributeSet answer = getAttributesFromEntry(name.toString(), entry, attrIds);
        cont.setSuccess();
        return answer;
    }
}
