package unnamed;

import android.graphics.drawable.Drawable;

/* The drawable an indeterminate progress animator draws on. */
public abstract class IndicatorDrawable extends Drawable {
}
