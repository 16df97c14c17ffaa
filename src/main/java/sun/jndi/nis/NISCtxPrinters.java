/*
 * Reads entries of the NIS printers.conf.byname map, whatever map name the context was created
 * with. Each ':'-separated line becomes a cn attribute holding the first field and a multi-valued
 * printerInfo attribute holding the remaining fields. The parser also adds nisMapEntry and
 * nisMapName. Each attribute is added only when attrIds is null or names it.
 */
package sun.jndi.nis;

import java.naming.NamingException;
import java.naming.directory.Attribute;
import java.naming.directory.AttributeSet;
import java.util.StringTokenizer;

/**
 * a NIS Context for "printers.conf" maps
 *
 */
class NISCtxPrinters extends NISCtx {
    String[] printersAttrIds = { "cn", "printerInfo" };

    //
    // always uses printers.conf.byname for any name
    //
    void initMapname(String initMapname) {
        mapname = realMapname = "printers.conf.byname";
    }

    String getEntrySeparator() {
        return ":";
    }

    String[] getAttributeIds() {
        return printersAttrIds;
    }

    //
    // Parse an NIS printers entry and return AttributeSet.
    //
    public AttributeSet getAttributesFromEntry(String printer, String entry,
                          String[] attrIds) throws NamingException {

        AttributeSet attrs = new AttributeSet(caseIgnore);
        boolean allAttrs = (attrIds == null);

        if (!allAttrs && (attrIds.length == 0)) {
            return attrs;
        }

        boolean wantInfo = allAttrs ||
            (NISCtx.findId(attrIds, printersAttrIds[1]) >= 0);

        //
        // printer name & info
        //
        StringTokenizer parser = new StringTokenizer(entry, ":");
        // printername stays null when the entry has no fields at all, for example "" or ":::", and
        // in that case no cn is added.
        String printername = null;
        if (parser.hasMoreElements()) {
            printername = parser.nextToken();
        }

        // add printer name
        if (printername != null && (allAttrs ||
            NISCtx.findId(attrIds, printersAttrIds[0]) >= 0)) {
            attrs.replace(printersAttrIds[0], printername);
        }

        if (wantInfo) {
            Attribute info = new Attribute(printersAttrIds[1]);
            // The entry "lp1:bsdaddr=host,lp1:description=Office" yields cn "lp1" and printerInfo
            // {"bsdaddr=host,lp1", "description=Office"}, because only ':' separates fields here.
            while (parser.hasMoreElements()) {
                String val = parser.nextToken();
                if (!val.equals("")) {
                    // add each ":"-separated printer info field
                    info.addValue(val);
                 }
            }
            // An entry holding only a printer name adds no printerInfo attribute, rather than an
            // empty one.
            if (info.getValueCount() > 0) {
                attrs.replace(info);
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
