package unnamed;

import android.view.View;

/** Passes a click on a larger touch area to the view it wraps. */
public final class ClickForwarder implements View.OnClickListener {
    public final int kind;
    public final View target;

    public ClickForwarder(int kind, View target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        target.performClick();
    }
}
