package sun.jndi.nis;

import java.naming.directory.Attribute;
import java.naming.directory.AttributeSet;

/**
 * Context that represents the NIS ethers.byname and uses the ethers.byaddr
 * map to allow lookups based on Ethernet address.
 **/

class NISCtxEthers extends NISCtx {
    String addrMapname = "ethers.byaddr";
    /**
     * Fields are parsed in this order with the description taking the rest of the line; index 0 is
     * the secondary key and index 1 names results found through it.
     */
    String ethersAttrIds[] = { "macAddress", "cn", "description"};

    void initMapname(String mname) {
        // The map name is fixed and the argument is ignored.
        realMapname = "ethers.byname";
        mapname = "ethers.byname";
    }

    String[] getAttributeIds() {
        return ethersAttrIds;
    }

    Attribute getSecondaryAttribute(AttributeSet matches) {
        return (matches != null ? matches.get(ethersAttrIds[0]) : null);
    }

    String getSecondaryMapname() {
        return addrMapname;
    }

    String getEntryName() {
        return ethersAttrIds[1];
    }
}
