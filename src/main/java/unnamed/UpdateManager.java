/*
 * Pairs the app context, which the listener later reads for the package name, with an
 * UpdateInfoService built on the same context when the manager is made.
 */
package unnamed;

import android.content.Context;

/**
 * Asks the store whether a newer version of this app is available.
 */
public final class UpdateManager {
    public final Context context;
    public final UpdateInfoService service;

    public UpdateManager(Context context) {
        this.context = context;
        this.service = new UpdateInfoService(context);
    }
}
