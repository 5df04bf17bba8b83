/*
 * Reacts to banner load results by clearing the loading flag and scheduling a retry on a delay
 * that grows with repeated failures.
 */
package unnamed;

import android.util.Log;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.common.AdRequestError;

/**
 * Banner load results. A failure schedules one retry after 5 s, doubling with each failure in a
 * row up to 80 s; a loaded ad resets the count.
 */
public final class DispatchAdEventListener implements BannerAdEventListener {
    public final YandexBannerController controller;

    public DispatchAdEventListener(YandexBannerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAdLoaded() {
        // A success clears the failure count, so the next failure waits 5 s again.
        this.controller.isAdLoading = false;
        this.controller.retryCount = 0;
    }

    @Override
    public final void onAdFailedToLoad(AdRequestError error) {
        controller.isAdLoading = false;
        Log.d("Yandex Ads", "Banner failed to load: " + error.getDescription());
        // Retries only while a banner view exists and the controller is started, and never
        // schedules a second retry on top of one already waiting.
        if (controller.bannerView == null || !controller.isStarted || controller.isRetryScheduled) {
            return;
        }
        // The shift is capped at 4: counts 0 through 4 give 5, 10, 20, 40 and 80 s, and higher
        // counts stay at 80 s.
        long delay = 5000L << Math.min(controller.retryCount, 4);
        controller.retryCount++;
        controller.isRetryScheduled = true;
        controller.handler.postDelayed(controller.retryRunnable, delay);
    }
}
