/*
 * A one-entry array; the reference is final, but the entry itself can still be written by any
 * code.
 */
package unnamed;

/*
 * The media services' hidden strings (the archive's base address). Their encoded form is not part
 * of this source, so the entries stay unknown (null); code that reads one gets "null" + ..., as
 * RadioMediaBrowserService and RadioService are written.
 */
public final class ServiceStrings {
    public static final String[] VALUES = new String[1];
}
