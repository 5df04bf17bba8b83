/*
 * A mutable holder: colors starts null and durationScale 0 until they are set.
 */
package unnamed;

/* How an indeterminate progress indicator looks and moves: its colours and the scale of its animation durations. */
public final class ProgressSpec {
    public int[] colors;
    public float durationScale;
}
