/*
 * Registered on the controls area, it compares the old and new bounds after each layout.
 */
package unnamed;

import android.view.View;

import com.app.classsicradio.activities.MainActivity;

/* Lays the vinyl and the bottom panel out again (MainActivityRunnable task 2) whenever the controls area changes size. */
public final class ControlsLayoutListener implements View.OnLayoutChangeListener {
    public final MainActivity activity;
    public final View controlsRoot;

    public ControlsLayoutListener(MainActivity activity, View controlsRoot) {
        this.activity = activity;
        this.controlsRoot = controlsRoot;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The task changes the children's layout params, which must not happen inside a layout pass.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            controlsRoot.post(new MainActivityRunnable(activity, 2));
        }
    }
}
