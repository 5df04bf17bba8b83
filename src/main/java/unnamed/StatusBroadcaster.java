/*
 * Callers on any thread may broadcast. Off the main thread, the call reposts itself there, so
 * listeners always run on the main thread, in list order.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/* Hands a playback status to every registered listener on the main thread. */
public final class StatusBroadcaster {

    public static void broadcast(String status) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> broadcast(status));
            return;
        }
        ArrayList<PlaybackStatusListener> listeners = PlaybackStatusListeners.listeners;
        // No list yet means no screen has registered, so there is no one to tell.
        if (listeners == null) return;
        // A copy, so a listener that removes itself does not break the loop.
        for (PlaybackStatusListener listener : new ArrayList<>(listeners)) {
            listener.onPlaybackStatusChanged(status);
        }
    }
}
