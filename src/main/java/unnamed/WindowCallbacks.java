/*
 * Forwards a pointer capture change to a window callback through one static call.
 */
package unnamed;

import android.view.Window;

public abstract class WindowCallbacks {
    public static void setPointerCapture(Window.Callback callback, boolean hasCapture) {
        callback.onPointerCaptureChanged(hasCapture);
    }
}
