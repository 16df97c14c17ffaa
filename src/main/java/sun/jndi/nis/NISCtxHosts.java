/*
 * Turns one line of the NIS hosts map into a directory attribute set, and tells the shared NISCtx
 * base which maps and attributes to use. Names are looked up in hosts.byname. getSecondaryMapname
 * names hosts.byaddr, and getSecondaryAttribute picks the address attribute to go with it. The
 * parser reads the line as whitespace tokens: the address field, then the canonical name, then
 * aliases up to a token starting with '#'. Each attribute is added only when attrIds is null or
 * names it.
 */
package sun.jndi.nis;

import java.naming.NamingException;
import java.naming.directory.Attribute;
import java.naming.directory.AttributeSet;
import java.util.StringTokenizer;

/**
 * NISCtxHosts
 * NIS Context for "hosts" map.
 *
 */
class NISCtxHosts extends NISCtx {
    /**
     * Methods read this array by position (0 address, 1 dc, 2 cn, 3 description), so reordering it
     * changes every lookup below.
     */
    String[] hostsAttrIds = { "ipHostNumber", "dc", "cn", "description" };
    String addrMapname = "hosts.byaddr";
    NISMap addrMap;

    void initMapname(String initMapname) {
        // always uses hosts.byname for names
        mapname = realMapname = "hosts.byname";
    }
    String[] getAttributeIds() {
        return hostsAttrIds;
    }
    Attribute getPrimaryAttribute(AttributeSet entry) {
        // use "cn" first, else try "dc"
        Attribute attr = null;
        if ((entry != null) &&
            (attr = entry.get(hostsAttrIds[2])) != null) {
            return attr;
        }
        return (entry != null) ? entry.get(hostsAttrIds[1]) : null;
    }
    Attribute getSecondaryAttribute(AttributeSet entry) {
        return (entry != null) ? entry.get(hostsAttrIds[0]) : null;
    }
    String getSecondaryMapname() {
        return addrMapname;
    }
    String getEntryName() {
        // use "dc" for name
        return hostsAttrIds[1];
    }
    //
    // Parse an NIS hosts entry and return AttributeSet.
    //
    public AttributeSet getAttributesFromEntry(String name, String entry,
        String[] attrIds) throws NamingException {

        boolean allAttrs = (attrIds == null);
        AttributeSet attrs = new AttributeSet(caseIgnore);
        // A non-null but empty attrIds asks for nothing, so an empty set is returned before any
        // parsing; null means every attribute.
        if (!allAttrs && (attrIds.length == 0)) {
            return attrs;
        }
        StringTokenizer parser = new StringTokenizer(entry);
        if (parser.hasMoreElements()) {
            String addrs = parser.nextToken();

            if (allAttrs ||
                NISCtx.findId(attrIds, hostsAttrIds[0]) >= 0) {

                if (addrs.indexOf(',') >= 0) {
                    Attribute attr = new Attribute(hostsAttrIds[0]);
                    StringTokenizer parseAddrs =
                        new StringTokenizer(addrs, ",");
                    while (parseAddrs.hasMoreElements()) {
                        attr.addValue(parseAddrs.nextElement());
                    }
                    attrs.replace(attr);
                } else {
                    attrs.replace(hostsAttrIds[0], addrs);
                }
            }
        }

        // The canonical name is collected first and the aliases after it, and cn is added once
        // after the loop, so its first value is always the canonical name.
        Attribute cnValues = new Attribute(hostsAttrIds[2]);
        if (parser.hasMoreElements()) {
            String canon_name = parser.nextToken();
            cnValues.addValue(canon_name);

            // use "dc" as name
            if (allAttrs ||
                NISCtx.findId(attrIds, hostsAttrIds[1]) >= 0) {
                attrs.replace(hostsAttrIds[1], canon_name);
            }
        }

        while (parser.hasMoreElements()) {
            String token = parser.nextToken();

            // tokens before a '#' are aliases and go in "cn"
            if (token.charAt(0) != '#') {
                cnValues.addValue(token);
                continue;
            }

            // rest of the line after '#' is the description
            token = token.substring(1) +
                (parser.hasMoreElements() ? parser.nextToken("\n") : "");
            if (allAttrs ||
                NISCtx.findId(attrIds, hostsAttrIds[3]) >= 0) {
                attrs.replace(hostsAttrIds[3], token);
            }
            // The loop must end here because nextToken("\n") switched the tokenizer to newline
            // delimiters and has already consumed the rest of the line.
            break;
        }

        // Add/replace canonical hostname (cn) attribute
        if (cnValues.getValueCount() > 0) {
            if (allAttrs ||
                NISCtx.findId(attrIds, hostsAttrIds[2]) >= 0) {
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
}
