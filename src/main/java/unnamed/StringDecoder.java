/*
 * One shared instance serves every caller, and decode keeps no state between calls.
 */
package unnamed;

/**
 * Meant to reveal strings the app keeps hidden; here it decodes nothing and hands its argument
 * back unchanged.
 */
public final class StringDecoder {
    public static final StringDecoder instance = new StringDecoder();

    public String decode(String value) {
        return value;
    }
}
