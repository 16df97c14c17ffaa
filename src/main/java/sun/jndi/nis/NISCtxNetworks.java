/*
 * Configures the shared NISCtx base for the NIS networks map and has no parser of its own. Names
 * resolve in networks.byname, and "dc" serves as both the primary attribute and the entry name.
 * getSecondaryMapname names networks.byaddr, with ipNetworkNumber as the matching secondary
 * attribute. The methods read networksAttrIds by position, so its order matters.
 */
package sun.jndi.nis;

import java.naming.directory.Attribute;
import java.naming.directory.AttributeSet;

/**
 * a NIS Context for "networks" map
 *
 */
class NISCtxNetworks extends NISCtx {
    String[] networksAttrIds = { "dc", "ipNetworkNumber", "description" };
    String addrMapname = "networks.byaddr";

    void initMapname(String initMapname) {
        // always uses networks.byname for names
        mapname = realMapname = "networks.byname";
    }
    String[] getAttributeIds() {
        return networksAttrIds;
    }
    Attribute getPrimaryAttribute(AttributeSet entry) {
        return (entry != null) ? entry.get(networksAttrIds[0]) : null;
    }
    Attribute getSecondaryAttribute(AttributeSet entry) {
        return (entry != null) ? entry.get(networksAttrIds[1]) : null;
    }
    String getSecondaryMapname() {
        return addrMapname;
    }
    String getEntryName() {
        // use "dc" for name
        return networksAttrIds[0];
    }
}
