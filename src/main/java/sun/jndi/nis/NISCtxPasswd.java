/*
 * Configures the shared NISCtx base for the NIS passwd map. Entries come from passwd.byname,
 * getEntrySeparator reports ':', and passwdAttrIds lists ids in the order of the fields of a
 * passwd line. The primary attribute is uid, falling back to cn, and the entry name is uid.
 * getSecondaryMapname names passwd.byuid, with uidNumber as its attribute.
 */
package sun.jndi.nis;

import java.naming.directory.Attribute;
import java.naming.directory.AttributeSet;

/**
 * a NIS Context for "passwd" map.
 *
 */
class NISCtxPasswd extends NISCtx {
    String uidMapname = "passwd.byuid";
    String[] passwdAttrIds = { "uid", "userPassword", "uidNumber",
        "gidNumber", "gecos", "homeDirectory", "loginShell" };

    void initMapname(String initMapname) {
        // always uses passwd.byname
        mapname = realMapname = "passwd.byname";
    }

    String getEntrySeparator() {
        return ":";
    }
    String[] getAttributeIds() {
        return passwdAttrIds;
    }
    Attribute getPrimaryAttribute(AttributeSet entry) {
        // use "uid" first, else try "cn"
        Attribute attr = null;
        if ((entry != null) &&
            (attr = entry.get(passwdAttrIds[0])) != null) {
            return attr;
        }
        return (entry != null) ? entry.get("cn") : null;
    }
    Attribute getSecondaryAttribute(AttributeSet entry) {
        return (entry != null) ? entry.get(passwdAttrIds[2]) : null;
    }
    String getSecondaryMapname() {
        return uidMapname;
    }
    String getEntryName() {
        // use "uid" for name
        return passwdAttrIds[0];
    }
}
