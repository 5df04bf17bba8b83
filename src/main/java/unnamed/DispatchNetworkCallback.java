/*
 * Cuts a pending banner retry short when a network becomes available.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

/**
 * When the network comes back while a failed banner waits for its retry, the retry runs at once
 * on the main thread.
 */
public final class DispatchNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final YandexBannerController controller;

    public DispatchNetworkCallback(YandexBannerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAvailable(Network network) {
        // The callback arrives off the main thread; posting to the controller's handler touches
        // its state on that handler's thread.
        controller.handler.post(() -> {
            if (controller.isRetryScheduled) {
                // The count is reset, so a failure after this retry waits 5 s again.
                controller.retryCount = 0;
                controller.tryLoadAd();
            }
        });
    }
}
