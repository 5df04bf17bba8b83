/*
 * Delegates to Material's MotionUtils, which looks up attr in the context's theme. An interpolator
 * set by the theme replaces the default passed in.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.content.Context;

import com.google.android.material.motion.MotionUtils;

/* Interpolators named by theme attributes. */
public final class ThemeInterpolators {
    /* The interpolator the theme sets for attr, or defaultInterpolator when it sets none. */
    public static TimeInterpolator resolve(Context context, int attr, TimeInterpolator defaultInterpolator) {
        return MotionUtils.resolveThemeInterpolator(context, attr, defaultInterpolator);
    }
}
