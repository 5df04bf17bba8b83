/*
 * UpdateTask.addListener schedules onComplete on the caller's executor; the exception or result is
 * read from the completed task, and the manager supplies the package name.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.app.classsicradio.activities.MainActivity;

/**
 * Receives the update check's outcome on the main thread and logs it. An available update makes
 * this app's package the upgrade package and rebuilds the activity's menu, which then shows Update.
 */
public final class UpdateInfoListener {
    public final MainActivity activity;
    public final UpdateManager manager;

    public UpdateInfoListener(MainActivity activity, UpdateManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    public final void onComplete(UpdateTask task) {
        if (task.exception != null) {
            // Exceptions that are not UpdateException log code 0, so a 0 here never comes from an
            // UpdateException.
            int code = task.exception instanceof UpdateException ? ((UpdateException) task.exception).errorCode : 0;
            Log.w("PlayCore", "Update check failed: " + code);
            return;
        }
        Bundle info = (Bundle) task.result;
        String packageName = this.manager.context.getPackageName();
        Log.i("PlayCore", "Update info for " + packageName + ": " + info);
        // A missing Bundle or a missing key reads as no update, since getBoolean defaults to
        // false.
        if (info != null && info.getBoolean(UpdateInfoService.KEY_UPDATE_AVAILABLE)) {
            // Set before invalidateOptionsMenu so that the rebuilt menu already sees the package.
            AppUtils.upgradePackage = packageName;
            this.activity.invalidateOptionsMenu();
        }
    }
}
