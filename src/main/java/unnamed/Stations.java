/*
 * Parallel static arrays that are not final, so they can be swapped while the app runs. Each holds
 * one entry, which makes index 0 the only valid one.
 */
package unnamed;

/*
 * The live streams, tried in order when one fails: the default table and the EU table, with a label
 * for each index. A run may point these at another server.
 */
public final class Stations {
    public static String[] defaultUrls = { "https://listen1.myradio24.com/2761" };
    public static String[] euUrls = { "https://listen1.myradio24.com/2761" };
    public static String[] labels = { "" };
}
