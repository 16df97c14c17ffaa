/*
 * Context for the group maps. Entries are read from group.byname and split on ':' into cn,
 * userPassword, gidNumber and memberUid. A search on gidNumber is answered from group.bygid, and
 * cn names the entry that is found.
 */
package sun.jndi.nis;

import java.naming.NamingException;
import java.naming.directory.Attribute;
import java.naming.directory.AttributeSet;
import java.util.StringTokenizer;

class NISCtxGroup extends NISCtx {
    String gidMapname = "group.bygid";
    String groupAttrIds[] = {"cn", "userPassword", "gidNumber", "memberUid"};

    /**
     * Any requested name is replaced, so this context always reads group.byname.
     */
    void initMapname(String mname) {
        realMapname = "group.byname";
        mapname = "group.byname";
    }

    String getEntrySeparator() {
        return ":";
    }

    String[] getAttributeIds() {
        return groupAttrIds;
    }

    Attribute getSecondaryAttribute(AttributeSet matches) {
        // return attribute if it exists
        return (matches != null? matches.get(groupAttrIds[2]) : null);
    }

    String getSecondaryMapname() {
        return gidMapname;
    }

    String getEntryName() {
        return groupAttrIds[0];
    }

    /*
     * Splits the comma-separated memberUid value into multiple values.
     */
    public AttributeSet getAttributesFromEntry(String key, String entry,
                                               String[] getAttrIds)
        throws NamingException {
        // Because memberUid is the last id, parseEntry gives it the rest of the line, commas
        // included.
        AttributeSet result = super.getAttributesFromEntry(key, entry,
                                                           getAttrIds);
        Attribute nattr = result.get(groupAttrIds[3]);

        if (nattr == null) {
            return result;
        }

        String names = (String)nattr.getValues().nextElement();
        nattr = new Attribute(groupAttrIds[3]);

        // The member list "ann,bob" becomes the two values ann and bob, which replace the single
        // joined value.
        StringTokenizer tokens = new StringTokenizer(names, ",");
        while (tokens.hasMoreElements()) {
            nattr.addValue(tokens.nextElement());
        }

        result.replace(nattr);
        return result;
    }
}
