/*
 * Binds a context to the fixed NIS timezone map. It names three attribute ids, and the primary
 * attribute is the systemHostname value, or null when the set is null or lacks it.
 */
package sun.jndi.nis;

import java.naming.directory.Attribute;
import java.naming.directory.AttributeSet;

/**
  * A subctx for timezone

  * @see NISCtx
  *
  */

class NISCtxTimezone extends NISCtx {

    /**
     * The name argument is ignored; the map is always the same.
     */
    void initMapname(String name) {
	super.realMapname = "timezone.byname";
	super.mapname = realMapname;
    }

    String[] timezoneAttrIds = {"systemTimezone", "systemHostname", "description"};
    String[] getAttributeIds() {
	return timezoneAttrIds;
    }

    Attribute getPrimaryAttribute(AttributeSet as) {
	if (as != null) {
	    return as.get(timezoneAttrIds[1]);
	}
	return null;
    }
}
