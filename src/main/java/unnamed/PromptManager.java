/*
 * A lazily created process-wide singleton keeps one flag in the "prompts" preference file.
 * showIfNeeded checks the API level, the current grant and that flag. Only when all three call for
 * a prompt does it record the flag and issue the system request; otherwise it runs onDone straight
 * away.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Asks once for the notification permission the manifest declares (Android 13 and later), the
 * first time playback is under way. When no prompt is needed, onDone runs at once.
 */
public final class PromptManager {
    public static PromptManager instance;
    public final SharedPreferences prefs;

    public PromptManager(Context context) {
        this.prefs = context.getSharedPreferences("prompts", Context.MODE_PRIVATE);
    }

    public static synchronized PromptManager getInstance(Context context) {
        if (instance == null) {
            instance = new PromptManager(context.getApplicationContext());
        }
        return instance;
    }

    public final void showIfNeeded(Activity activity, Runnable onDone) {
        // Example: on Android 12, needed is false whatever the flag says, so onDone runs at once.
        boolean needed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED
                && !this.prefs.getBoolean("notifications_asked", false);
        if (!needed) {
            if (onDone != null) {
                onDone.run();
            }
            return;
        }
        // The flag is saved before the request, so a dialog that is dismissed or denied is never
        // shown again. onDone is not run on this path.
        this.prefs.edit().putBoolean("notifications_asked", true).apply();
        // Request code 1 is the code the activity's permission result callback receives.
        activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);
    }
}
