// Stand-in for the Yandex Mobile Ads SDK's load error (the SDK is not served here).
package com.yandex.mobile.ads.common;

public final class AdRequestError {
    public final int code;
    public final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return this.code;
    }

    public String getDescription() {
        return this.description;
    }
}
