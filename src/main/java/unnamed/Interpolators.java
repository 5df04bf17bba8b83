/*
 * Shared interpolator instances reused across animations.
 */
package unnamed;

/* Shared interpolators. */
public final class Interpolators {
    public static final EasingInterpolator EASING = new EasingInterpolator();
}
