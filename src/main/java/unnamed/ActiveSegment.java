/*
 * A mutable holder for the colour of one segment.
 */
package unnamed;

/* One drawn segment of a progress indicator. */
public final class ActiveSegment {
    public int color;
}
