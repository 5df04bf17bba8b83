// Stand-in for the AppMetrica SDK's internal class impl.e0 (the SDK is not served here): nothing is activated, so its call does nothing.
package io.appmetrica.analytics.impl;

import android.content.Context;

import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig;

public final class e0 {
    public static void a(e0 owner, Context context, AppMetricaLibraryAdapterConfig config) {
    }
}
