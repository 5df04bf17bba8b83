/*
 * Adds nothing to DialogParams; the constructor passes the context straight to the parent.
 */
package unnamed;

import android.content.Context;

/**
 * The dialog parameters under the name the recordings screen uses; a builder's params are of this
 * type, so they read as either name.
 */
public final class AlertParams extends DialogParams {
    public AlertParams(Context context) {
        super(context);
    }
}
