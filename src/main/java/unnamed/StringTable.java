/*
 * An empty final array; reading any index throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

/*
 * The app's table of hidden strings. Its encoded entries are not part of this source, so the table
 * holds none; nothing here decodes them.
 */
public final class StringTable {
    public static final String[] values = new String[0];
}
