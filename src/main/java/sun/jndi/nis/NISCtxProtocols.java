/*
 * Parses lines of the NIS protocols map into attribute sets and configures the shared NISCtx base
 * for that map. Names resolve in protocols.byname and cn serves as the entry name.
 * getSecondaryMapname names protocols.bynumber, with ipProtocolNumber as its attribute. A line is
 * read as whitespace tokens: the canonical name, the protocol number, then aliases up to a token
 * starting with '#', and the rest of the line after that '#' becomes the description. cn,
 * ipProtocolNumber, description and the two debugging attributes are each added only when attrIds
 * is null or names them.
 */
package sun.jndi.nis;

import java.naming.NamingException;
import java.naming.directory.Attribute;
import java.naming.directory.AttributeSet;
import java.util.StringTokenizer;

/**
 * a NIS Context for "protocols" map
 *
 */

class NISCtxProtocols extends NISCtx {
    /**
     * Read by position: 0 cn, 1 protocol number, 2 description.
     */
    String[] protocolsAttrIds = { "cn", "ipProtocolNumber", "description" };
    String addrMapname = "protocols.bynumber";

    //
    // always uses protocols.byname for names
    //
    void initMapname(String initMapname) {
        mapname = realMapname = "protocols.byname";
    }
    String[] getAttributeIds() {
        return protocolsAttrIds;
    }
    Attribute getSecondaryAttribute(AttributeSet entry) {
        return (entry != null) ? entry.get(protocolsAttrIds[1]) : null;
    }
    String getSecondaryMapname() {
        return addrMapname;
    }
    String getEntryName() {
        // use "cn" for name
        return protocolsAttrIds[0];
    }
    //
    // Parse an NIS protocol entry and return AttributeSet.
    //
    public AttributeSet getAttributesFromEntry(String name, String entry,
        String[] attrIds) throws NamingException {

        boolean allAttrs = (attrIds == null);
        AttributeSet attrs = new AttributeSet(caseIgnore);
        if (!allAttrs && (attrIds.length == 0)) {
            return attrs;
        }
        // The default delimiters are space, tab, newline, carriage return and form feed, so a run
        // of whitespace counts as one separator.
        StringTokenizer parser = new StringTokenizer(entry);
        Attribute cnValues = new Attribute(protocolsAttrIds[0]);
        if (parser.hasMoreElements()) {
            String canon_name = parser.nextToken();
            cnValues.addValue(canon_name);
        }

        if (parser.hasMoreElements()) {
            String protoNumber = parser.nextToken();
            if (allAttrs ||
                NISCtx.findId(attrIds, protocolsAttrIds[1]) >= 0) {
                attrs.replace(protocolsAttrIds[1], protoNumber);
            }
        }
        // The entry "tcp 6 TCP # transmission control" yields cn {tcp, TCP}, ipProtocolNumber "6"
        // and description " transmission control". The leading space stays because the lone '#'
        // contributes "" and nextToken("\n") returns the text from just after it.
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
                NISCtx.findId(attrIds, protocolsAttrIds[2]) >= 0) {
                attrs.replace(protocolsAttrIds[2], token);
            }
            // Ends the loop because the tokenizer now splits only on newlines and has consumed the
            // rest of the line.
            break;
        }

        // Add/replace canonical protocol name (cn) attribute
        if (cnValues.getValueCount() > 0) {
            if (allAttrs ||
                NISCtx.findId(attrIds, protocolsAttrIds[0]) >= 0) {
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
