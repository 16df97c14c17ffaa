/*
 * Turns entries of the NIS services map into directory attributes. getAttributesFromEntry splits
 * an entry into whitespace tokens. The first token is the service name and the second is
 * "port/protocol". Later tokens are aliases, up to a token starting with '#', which begins the
 * description. getPrimaryAttribute prefers a combined port/protocol value already in the set, and
 * otherwise builds one from the separate port and protocol values.
 */
package sun.jndi.nis;

import java.naming.NamingException;
import java.naming.directory.Attribute;
import java.naming.directory.AttributeSet;
import java.util.StringTokenizer;

/**
  * A subctx for services

  * @see NISCtxRpc
  * @see NISCtx
  *
  */

class NISCtxServices extends NISCtxRpc {
    String svcnameMapname = "services.byservicename";

    /**
     * The name argument is ignored; both realMapname and mapname always get the same fixed map.
     */
    void initMapname(String name) {
	super.realMapname = "services.byname";
	super.mapname = realMapname;
    }

    /**
     * The other methods index this array by position (0 name, 1 combined port/protocol, 2
     * description, 3 port, 4 protocol), so the order must not change.
     */
    String[] servicesAttrIds =
    { "cn", "ipServicePortProtocol", "description",
          "ipServicePort", "ipServiceProtocol"};

    String[] getAttributeIds() {
	return servicesAttrIds;
    }

    Attribute getPrimaryAttribute(AttributeSet as) {
	Attribute attr;
	if (as != null) {
	    if ((attr = as.get(servicesAttrIds[1])) != null) {
		return attr;
	    }
	}
	if (as == null) {
	    return null;
	}
	// Only the first value of each is used; for example port "25" and protocol "tcp" give a
	// combined value of "25/tcp".
	Attribute pa = as.get(servicesAttrIds[3]);
	Attribute pr = as.get(servicesAttrIds[4]);

	if (pa != null && pr != null) {
	    // If reading either value throws NamingException, the method returns null instead of
	    // passing the exception on.
	    try {
		attr = new Attribute(servicesAttrIds[1],
		  ((String)pa.getValues().nextElement()) + "/" +
		  ((String)pr.getValues().nextElement()));
	    } catch (NamingException e) {
	      attr = null;
	    }
	} else {
	    attr = null;
	}
	return attr;
    }

    public AttributeSet getAttributesFromEntry(String key, String entry,
                                               String[] ids)
                                                throws NamingException {

	// A null ids array asks for every attribute; an empty array asks for none, so the empty set is
	// returned without parsing the entry.
	AttributeSet as = new AttributeSet(caseIgnore);
	boolean useAll = (ids == null);
	if (!useAll && ids.length == 0) {
	    return as;
	}
	// For example, "smtp 25/tcp mail # Simple Mail" gives cn {smtp, mail}, port "25", protocol
	// "tcp" and description " Simple Mail".
	StringTokenizer tokens = new StringTokenizer(entry);
	Attribute nameAttr = new Attribute(servicesAttrIds[0]);
	String token;

	if (tokens.hasMoreTokens()) {
	    nameAttr.addValue(tokens.nextToken());
	}
	if (tokens.hasMoreTokens()) {
	    token = tokens.nextToken();
	    int slash = token.indexOf('/');

	    // A second token without '/' sets neither port nor protocol, and it is not taken as an
	    // alias either.
	    if (slash >= 0 && (useAll ||
		findId(ids, servicesAttrIds[3]) >= 0)) {
		as.replace(servicesAttrIds[3],
			token.substring(0, slash));
	    }
	    if (slash >= 0 && (useAll ||
		findId(ids, servicesAttrIds[4]) >= 0)) {
		as.replace(servicesAttrIds[4],
			token.substring(slash + 1));
	    }
	}

	while (tokens.hasMoreTokens()) {
	    token = tokens.nextToken();
	    // StringTokenizer never returns an empty token, so charAt(0) is in range; a token such as
	    // "#note" also starts the description.
	    if (token.charAt(0) != '#') {
		nameAttr.addValue(token);
	    } else {
		if (useAll || findId(ids, servicesAttrIds[2]) >= 0) {
		    if (tokens.hasMoreTokens()) {
			// Switching the delimiter to newline takes the rest of the line after '#', leading
			// space included; if nothing follows '#', the description is "#" itself.
			token = token.substring(1) + tokens.nextToken("\n");
		    }
		    as.replace(servicesAttrIds[2], token);
		}
		// Tokens after '#' are never aliases; the loop stops here even when the description was
		// not requested.
		break;
	    }
	}
	// cn is added only if the entry had at least one token, so a blank entry yields no cn
	// attribute.
	if (nameAttr.getValueCount() > 0 && (useAll ||
	    findId(ids, servicesAttrIds[0]) >= 0)) {
	    as.replace(nameAttr);
	}

	// nisMapEntry holds the raw entry text unchanged, and nisMapName holds realMapname.
	if (useAll || findId(ids, "nisMapEntry") >= 0) {
	    as.replace("nisMapEntry", entry);
	}
	if (useAll || findId(ids, "nisMapName") >= 0) {
	    as.replace("nisMapName", this.realMapname);
	}
	return as;
    }
}
