/*
 * Sets the view's padding to the system bar insets each time insets are dispatched.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/* Pads a screen's root view by the system bars, so an edge-to-edge layout is not drawn under them. */
public final class ContentPadding implements OnApplyWindowInsetsListener {

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // The insets are returned unconsumed, so children still receive them. The view's earlier
        // padding is replaced, not added to.
        return insets;
    }
}
