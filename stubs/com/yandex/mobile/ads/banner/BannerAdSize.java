// Stand-in for the Yandex Mobile Ads SDK's banner size (the SDK is not served here).
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    public final int width;

    BannerAdSize(int width) {
        this.width = width;
    }

    public static BannerAdSize sticky(Context context, int widthDp) {
        return new BannerAdSize(widthDp);
    }
}
