package sun.jndi.nis;

import java.naming.NamingException;
import java.naming.directory.Attribute;
import java.naming.directory.AttributeSet;

/**
 * a NIS Context for "netmasks" map
 *
 */
class NISCtxNetmasks extends NISCtx {
    String[] netmasksAttrIds = { "ipNetmaskNumber", "description" };
    /**
     * This attribute is not parsed from the entry; it is filled in from the map key.
     */
    String netmasksAddrId = "ipNetworkNumber";

    /**
     * The argument is ignored; the map is always netmasks.byaddr.
     */
    void initMapname(String initMapname) {
        // always uses netmasks.byaddr
        mapname = realMapname = "netmasks.byaddr";
    }
    String[] getAttributeIds() {
        return netmasksAttrIds;
    }
    Attribute getPrimaryAttribute(AttributeSet entry) {
        return (entry != null) ? entry.get(netmasksAddrId) : null;
    }
    //
    // Parse an NIS netmasks entry and return AttributeSet.
    //

    public AttributeSet getAttributesFromEntry(String name, String entry,
        String[] attrIds) throws NamingException {
        AttributeSet attrs =
            super.getAttributesFromEntry(name, entry, attrIds);

        // Add/replace netmasksAddrId attribute to value of entry name
        boolean allAttrs = (attrIds == null);
        // The name is the netmasks.byaddr key, and it overwrites any ipNetworkNumber that the base
        // parse produced.
        if (allAttrs || NISCtx.findId(attrIds, netmasksAddrId) >= 0) {
            attrs.replace(netmasksAddrId, name);
        }

        return attrs;
    }
}
