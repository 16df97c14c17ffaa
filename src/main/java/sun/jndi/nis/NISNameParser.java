package sun.jndi.nis;

import java.naming.Name;
import java.naming.NameParser;
import java.naming.NamingException;

/**
 * NIS names are flat: the whole string is the one component of the name, and the empty string
 * is the empty name.
 */
class NISNameParser implements NameParser {
    public Name parse(String name) throws NamingException {
        Name parsed = new Name();
        if (name.length() > 0) {
            parsed.add(name);
        }
        return parsed;
    }
}
