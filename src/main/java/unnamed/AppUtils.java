/*
 * Static helpers for network state, launching intents, the pending update package and resuming a
 * continuation. None of them keeps state except upgradePackage.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/* Small app-wide helpers. */
public final class AppUtils {

    /** True when the active network is connected (the check MainActivityRunnable makes too). */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, the network is reported as unavailable.
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null info, which is also reported as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * Package name the store offers an update of, or null when there is none; set by
     * UpdateInfoListener when the update check finds one.
     */
    public static String upgradePackage;

    public static String getUpgradePackage() {
        return upgradePackage;
    }

    /** Starts the activity; false when no app can handle the intent. */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Only a missing handler is caught; other exceptions from startActivity still
            // propagate.
            return false;
        }
    }

    /** Opens the URL in whatever app views it. */
    public static void openUrl(Context context, String url) {
        // The result is ignored, so a URL that no app can open is silently dropped.
        startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Resumes continuation with value on the calling thread. */
    public static void resumeCancellable(Object value, CoroutineContinuation continuation) {
        continuation.resumeWith(value);
    }
}
