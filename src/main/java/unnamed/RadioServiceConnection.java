/*
 * Writes the shared static field on connect and clears it on disconnect, so its value follows the
 * binding.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/* Publishes the bound RadioService as RadioServiceClient.service while the binding lasts. */
public final class RadioServiceConnection implements ServiceConnection {

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // A binder of any other type, such as a proxy from another process, leaves the field
        // unchanged.
        if (binder instanceof RadioBinder) {
            RadioServiceClient.service = ((RadioBinder) binder).service;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        RadioServiceClient.service = null;
    }
}
