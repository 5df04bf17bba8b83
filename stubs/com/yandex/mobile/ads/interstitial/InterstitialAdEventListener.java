// Stand-in for the Yandex Mobile Ads SDK's interstitial event listener (the SDK is not served here).
package com.yandex.mobile.ads.interstitial;

public interface InterstitialAdEventListener {
    void onAdDismissed();
}
