/*
 * Maps the scheme prefix of a URL to a fixed set of link kinds, records each successful match in
 * lastType, and falls back to UNKNOWN.
 */
package app.core;

import java.util.Locale;

public enum LinkType {

    UNKNOWN(-1),
    TEL(100),
    MAILTO(101),
    SMS(102),
    INTENT(103);

    public static LinkType lastType = null;

    LinkType(int i) {
    }

    public static LinkType parse(String url) {
        try {
            int pos = url.indexOf(":");
            if (pos < 0) {
                return LinkType.UNKNOWN;
            }
            // Locale.ENGLISH keeps the upper-casing independent of the device locale, e.g.
            // "tel:123" gives "TEL".
            String key = url.substring(0, pos).toUpperCase(Locale.ENGLISH);
            lastType = LinkType.valueOf(key);
            return lastType;
        } catch (Exception e) {
            // valueOf throws for names with no constant, e.g. "https", and a null url throws at
            // indexOf; both return UNKNOWN.
            return LinkType.UNKNOWN;
        }
    }
}
