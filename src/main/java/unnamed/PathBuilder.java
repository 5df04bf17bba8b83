/*
 * Plain concatenation with no separator; a null part becomes "null".
 */
package unnamed;

/* Joins the parts of a media id or path. */
public final class PathBuilder {

    public static String join(String prefix, String rest) {
        return prefix + rest;
    }
}
