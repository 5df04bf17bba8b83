/*
 * Pairs platform WindowInsets with an InsetsImpl for the values the platform object does not
 * carry.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

/* A platform WindowInsets with the insets it cannot hold kept in impl. */
public final class InsetsCompat {
    public final WindowInsets insets;
    public final InsetsImpl impl = new InsetsImpl();

    public InsetsCompat(WindowInsets insets) {
        this.insets = insets;
    }

    public static InsetsCompat toInsetsCompat(WindowInsets insets, View view) {
        // The view is not used; the result only wraps the given insets.
        return new InsetsCompat(insets);
    }

    public final WindowInsets toWindowInsets() {
        // Returns the wrapped object itself, null when built from null.
        return this.insets;
    }
}
