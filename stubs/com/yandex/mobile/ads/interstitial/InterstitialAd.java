// Stand-in for the Yandex Mobile Ads SDK's interstitial ad (the SDK is not served here). The
// stand-in loader never hands one out.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

public abstract class InterstitialAd {
    public abstract void setAdEventListener(InterstitialAdEventListener listener);

    public abstract void show(Activity activity);
}
