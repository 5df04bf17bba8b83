/*
 * Makes a window draw edge to edge behind both system bars.
 */
package unnamed;

import android.graphics.Color;
import android.view.Window;

import androidx.core.view.WindowCompat;

/* Lays a window out edge to edge: the content runs under the transparent status and navigation bars. */
public final class EdgeToEdge {

    public static void apply(Window window) {
        // From here on the window no longer pads its content for the system bars; views must apply
        // the insets themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
