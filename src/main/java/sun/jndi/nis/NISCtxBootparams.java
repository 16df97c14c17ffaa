/*
 * Context for the fixed bootparams map, which turns entries into attributes differently from
 * NISCtx: cn is the map key, and each whitespace-separated word of the entry becomes one value of
 * a single bootParameter attribute, next to the nisMapEntry and nisMapName attributes.
 */
package sun.jndi.nis;

import java.naming.NamingException;
import java.naming.directory.Attribute;
import java.naming.directory.AttributeSet;
import java.util.StringTokenizer;

/**
 * NIS has a different format for bootparams.
 **/

class NISCtxBootparams extends NISCtx {
    String  bootparamsAttrIds[] = { "cn", "bootParameter" };

    /**
     * Ignores the requested name and sets both fields, so getMapname returns bootparams without
     * probing the server.
     */
    void initMapname(String mname) {
        realMapname = "bootparams";
        mapname = "bootparams";
    }

    String[] getAttributeIds() {
        return bootparamsAttrIds;
    }

    /*
     * bootparams has single entry.
     * attr 1 is cn and rest are bootparam*
     */
    public AttributeSet getAttributesFromEntry(String key, String entry,
                                               String[] getAttrIds)
        throws NamingException {
        AttributeSet   matches    = new AttributeSet(caseIgnore);
        boolean        all        = (getAttrIds == null);

        if (!all && (getAttrIds.length == 0)) {
            return matches;
        }

        if (all || findId(getAttrIds, bootparamsAttrIds[0]) >= 0) {
            matches.replace(bootparamsAttrIds[0], key);
        }

        // parse all params into one entry
        if (all || findId(getAttrIds, bootparamsAttrIds[1]) >= 0) {
            // For the entry "root=h:/r swap=h:/s" this yields bootParameter with the two values
            // root=h:/r and swap=h:/s.
            StringTokenizer tokens = new StringTokenizer(entry);
            Attribute attr = new Attribute(bootparamsAttrIds[1]);

            while (tokens.hasMoreElements()) {
                attr.addValue(tokens.nextElement());
            }
            // An empty or all-blank entry adds no bootParameter attribute.
            if (attr.getValueCount() > 0) {
                matches.replace(attr);
            }
        }

        // Set NIS_MAP attributes
        if (all || findId(getAttrIds, "nisMapEntry") >= 0) {
            matches.replace("nisMapEntry", entry);
        }

        if (all || findId(getAttrIds, "nisMapName") >= 0) {
            matches.replace("nisMapName", realMapname);
        }

        return matches;
    }
}
