// Stand-in for the Yandex Mobile Ads SDK's ad request (the SDK is not served here).
package com.yandex.mobile.ads.common;

public final class AdRequest {
    public final String adUnitId;

    AdRequest(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static final class Builder {
        public final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public AdRequest build() {
            return new AdRequest(this.adUnitId);
        }
    }
}
