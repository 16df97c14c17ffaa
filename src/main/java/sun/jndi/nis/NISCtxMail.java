package sun.jndi.nis;

import java.naming.Name;
import java.naming.NamingException;
import java.naming.directory.Attribute;
import java.naming.directory.AttributeSet;
import java.naming.directory.SearchEnumeration;
import java.naming.directory.SearchResult;
import java.util.StringTokenizer;

import sun.jndi.toolkit.Continuation;

/**
 * a NIS Context for "mail" maps.
 *
 */
class NISCtxMail extends NISCtx {
    /**
     * cn is not in this array; it is handled separately through aliasAttrId and comes from the
     * alias: the key looked up in mail.aliases, or the alias mail.byaddr gives for an address.
     */
    String[] mailAttrIds = { "mail", "description" };
    String aliasAttrId = "cn";
    String addrMapname = "mail.byaddr";

    //
    // always uses mail.aliases for any name
    //
    void initMapname(String initMapname) {
        // The argument is ignored; every name is looked up in mail.aliases.
        mapname = realMapname = "mail.aliases";
    }

    String[] getAttributeIds() {
        return mailAttrIds;
    }

    // Convert String to null-terminated byte array
    static byte[] getNullTerminated(String str) {
        byte[] s = str.getBytes();
        int len = s.length;
        // One extra byte holds the terminator, so "root" becomes 5 bytes with the last one 0. Map
        // keys are sent including that 0.
        byte[] b = new byte[len+1];
        System.arraycopy(s, 0, b, 0, len);
        b[len] = 0;
        return b;
    }


    /**
     * An empty name resolves to this context itself. Otherwise the raw mail.aliases entry string
     * is the bound object.
     */
    public Object c_lookup(Name name, Continuation cont) throws NamingException {
        if (name.isEmpty()) {
            cont.setSuccess();
            return this;
        }

        String entry = getNISMap().getEntry(getNullTerminated(name.toString()));
        cont.setSuccess();
        return entry;
    }

    // Convert NIS mail entry into AttributeSet
    public AttributeSet getAttributesFromEntry(String alias, String entry,
        String[] attrIds) throws NamingException {
        AttributeSet attrs = new AttributeSet(caseIgnore);
        boolean allAttrs = (attrIds == null);

        if (!allAttrs && (attrIds.length == 0)) {
            return attrs;
        }

        boolean wantMail = allAttrs ||
            (NISCtx.findId(attrIds, mailAttrIds[0]) >= 0);
        boolean wantComment = allAttrs ||
            (NISCtx.findId(attrIds, mailAttrIds[1]) >= 0);
        if (wantMail || wantComment) {
            // Delimiters are returned as tokens, so a '#' is found even when it touches an
            // address. "root,admin#ops" yields the mail values root and admin before the
            // description.
            StringTokenizer parser = new StringTokenizer(entry, ",\t #", true);
            Attribute mailValues = new Attribute(mailAttrIds[0]);
            while (parser.hasMoreElements()) {
                String val = parser.nextToken();
                if (val.equals("#")) {
                    // add description
                    if (wantComment && parser.hasMoreElements()) {
                        val = parser.nextToken("\n");
                        attrs.replace(mailAttrIds[1], val);
                    }
                    break;
                } else if (val.equals(" ") || val.equals("\t") ||
                        val.equals(",")) {
                    // skip white space or commas
                } else {
                    // add mail value to values
                    mailValues.addValue(val);
                }
            }

            // The mail attribute is added only when the entry held at least one address.
            if (wantMail && mailValues.getValueCount() > 0) {
                attrs.replace(mailValues);
            }
        }

        // add alias
        if (allAttrs ||
            NISCtx.findId(attrIds, aliasAttrId) >= 0) {
            // cn is the alias passed in, not a field parsed from the entry.
            attrs.replace(aliasAttrId, alias);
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

    public AttributeSet c_getAttributes(Name name, String[] attrIds,
        Continuation cont)
    throws NamingException {
        // An empty name names this context, which has no attributes of its own.
        if (name.isEmpty()) {
            cont.setSuccess();
            return new AttributeSet(caseIgnore);
        }
        NISMap map = getNISMap();

        String alias = name.toString();
        String entry = map.getEntry(getNullTerminated(alias));
        AttributeSet answer = getAttributesFromEntry(alias, entry, attrIds);
        cont.setSuccess();
	return answer;
    }

    public SearchEnumeration c_search(Name name,
        AttributeSet matchingAttributes,
        String[] attrIds, Continuation cont)
    throws NamingException {
        if (name.isEmpty()) {
            matchingAttributes = NISCtx.makeCaseIgnore(matchingAttributes);

            // First, attempt to find the entry by cn
            Attribute cnattr = matchingAttributes.get(aliasAttrId);
            // When cn is given, it decides the result by itself, and mail is never consulted even
            // if the cn lookup finds nothing.
            if (cnattr != null) {
                NISMap map = getNISMap();
                // Only the first cn value is used as the key.
                String alias = (String)cnattr.getValues().nextElement();
                try {
                    String mail_entry =
                        map.getEntry(getNullTerminated(alias));
                    AttributeSet mail_attrs =
                        getAttributesFromEntry(alias, mail_entry, null);
                    // The alias alone is not enough: the parsed entry must also pass isSubset
                    // against every matching attribute, or the result is empty.
                    if (NISCtx.isSubset(matchingAttributes, mail_attrs)) {
                        // found it!
                        SearchResult result =
                            new SearchResult(alias, mail_entry,
                            NISCtx.selectAttrs(mail_attrs, attrIds));
                        return new SearchEnumerationImpl(result);
                    }
                } catch (NamingException e) {
                    // fall through to return empty enumeration
                }
                // not found: return empty enum
                return new SearchEnumerationImpl();
            }

            // Second, attempt to find the entry by mail
            Attribute mail = matchingAttributes.get(mailAttrIds[0]);
            if (mail != null) {

                // A separate map handle for mail.byaddr is built on each search, using this
                // context's domain and host.
                NISMap addr_map =
                    new NISMap(NISCtxMail.this.domainName,
                    NISCtxMail.this.hostName, addrMapname);

                String mail_addr = (String)mail.getValues().nextElement();
                try {
                    String entry =
                        addr_map.getEntry(getNullTerminated(mail_addr));
                    // mail.byaddr maps the address to its alias: the alias is the cn and the
                    // address the mail value.
                    AttributeSet attrs =
                        getAttributesFromEntry(entry, mail_addr, null);
                    if (NISCtx.isSubset(matchingAttributes, attrs)) {
                        // found it!
                        SearchResult result =
                            new SearchResult(entry, mail_addr,
                            NISCtx.selectAttrs(attrs, attrIds));
                        return new SearchEnumerationImpl(result);
                    }
                } catch (NamingException e) {
                    // fall through to return empty enumeration
                }
                // A miss or a lookup failure gives an empty enumeration rather than an exception.
                return new SearchEnumerationImpl();
            }
        }

        //
        // else, use default search enum, which calls our getAttributes()
        //
        return super.c_search(name, matchingAttributes, attrIds, cont);
    }
}
