package unnamed;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/* The standard easing curve: fast out, slow in. */
public final class EasingInterpolator extends FastOutSlowInInterpolator {
}
