/*
 * Wraps the store's update service: the constructor asks the package manager whether a matching
 * service exists and creates a connection only then, and requestUpdateInfo makes one raw binder
 * call, completing the task source on success and on failure alike.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

/**
 * The store's update service as seen from this app. A connection exists only when the store that
 * offers the service is installed; without one the check fails at once with -9.
 */
public final class UpdateInfoService {
    public static final PlayCoreLogger LOGGER = new PlayCoreLogger("AppUpdateService");
    public static final String STORE_PACKAGE = "com.android.vending";
    public static final String ACTION_BIND = "com.google.android.play.core.install.BIND_UPDATE_SERVICE";
    /** The answer's key, the app's own plain guess: true when a newer version of the package is available. */
    public static final String KEY_UPDATE_AVAILABLE = "update.available";
    public final UpdateServiceConnection connection;

    public UpdateInfoService(Context context) {
        Intent intent = new Intent(ACTION_BIND).setPackage(STORE_PACKAGE);
        // connection stays null when no service matches; requestUpdateInfo reads it without a
        // check, so it must only be reached once a connection exists.
        this.connection = context.getPackageManager().queryIntentServices(intent, 0).isEmpty() ? null : new UpdateServiceConnection(context, intent);
    }

    /**
     * Sends the package name to the bound service and completes source with the Bundle it
     * answers; any failure completes it with -100.
     */
    public final void requestUpdateInfo(String packageName, UpdateTaskSource source) {
        // A null binder fails at its first use inside the try, so it completes the task with -100
        // instead of crashing.
        IBinder binder = this.connection.binder;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The interface token is taken from the binder itself, and the package name follows
            // it.
            data.writeInterfaceToken(binder.getInterfaceDescriptor());
            data.writeString(packageName);
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // readException rethrows an error the service wrote into the reply, so that error also
            // reaches the catch and becomes -100.
            reply.readException();
            source.setResult(reply.readBundle(Bundle.class.getClassLoader()));
        } catch (Exception e) {
            LOGGER.info("requestUpdateInfo failed: %s", e);
            source.setException(new UpdateException(-100));
        } finally {
            // Both parcels go back to the pool whether the call succeeded or not.
            data.recycle();
            reply.recycle();
        }
    }
}
