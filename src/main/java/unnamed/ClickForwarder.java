/*
 * Calls performClick on the wrapped view, so the wrapped view's own click listener runs as if it
 * had been tapped.
 */
package unnamed;

import android.view.View;

/** Passes a click on a larger touch area to the view it wraps. */
public final class ClickForwarder implements View.OnClickListener {
    public final View target;

    public ClickForwarder(View target) {
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        target.performClick();
    }
}
