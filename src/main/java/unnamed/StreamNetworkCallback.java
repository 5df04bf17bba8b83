/*
 * Network callbacks arrive off the main thread by default, so both handlers post to the service's
 * main handler before touching its state.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import com.app.classsicradio.services.RadioService;

/*
 * Follows the default network for RadioService: a lost network shows the reconnecting
 * status, a new one reconnects a wanted stream that is in trouble.
 */
public final class StreamNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final RadioService service;

    public StreamNetworkCallback(RadioService service) {
        this.service = service;
    }

    @Override
    public final void onAvailable(Network network) {
        service.mainHandler.post(() -> {
            RadioService s = service;
            if (!s.wantsPlayback || s.isArchive) return;
            // Only a stream whose statusType is 1, or whose status is the error string, gets a
            // reconnect; a stream in any other state is left alone.
            if (s.statusType == 1 || "PlaybackStatus_ERROR".equals(s.playbackStatus)) {
                // Removing first leaves a single pending reconnect, even when several networks
                // appear in quick succession.
                s.mainHandler.removeCallbacks(s.reconnectRunnable);
                s.mainHandler.postDelayed(s.reconnectRunnable, 1500);
            }
        });
    }

    @Override
    public final void onLost(Network network) {
        service.mainHandler.post(service::showReconnecting);
    }
}
