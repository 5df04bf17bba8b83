// Stand-in for the Yandex Mobile Ads SDK's banner view (the SDK is not served here): every load
// is answered with "no ad" through the listener, posted on the main looper.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class BannerAdView extends FrameLayout {
    public BannerAdSize adSize;
    public BannerAdEventListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdSize getAdSize() {
        return this.adSize;
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != null) {
                this.listener.onAdFailedToLoad(new AdRequestError(4, "No ad"));
            }
        });
    }

    /**
     * Only clears the listener, so a failure that loadAd posted and that has not yet run is never
     * delivered.
     */
    public void destroy() {
        this.listener = null;
    }
}
