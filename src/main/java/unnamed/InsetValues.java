/*
 * Pixel insets for the four edges.
 */
package unnamed;

/* Insets in pixels on the four sides. */
public final class InsetValues {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
