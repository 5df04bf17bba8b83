/*
 * A single static pass-through to ViewCompat, which attaches the insets listener in a way that
 * also works on older platform versions.
 */
package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

/* Sets a view's window-insets listener through ViewCompat. */
public final class ViewInsets {

    public static void setInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }
}
