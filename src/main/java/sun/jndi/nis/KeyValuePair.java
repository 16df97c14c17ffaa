package sun.jndi.nis;

/**
 * One entry of a NIS map as text: the key and the value it maps to.
 */
class KeyValuePair {
    String key;
    String value;

    KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    String getKey() {
        return key;
    }

    String getValue() {
        return value;
    }
}
