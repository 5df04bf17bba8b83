// Stand-in for the AppMetrica SDK's internal class impl.y1 (the SDK is not served here): nothing is activated, so its call does nothing.
package io.appmetrica.analytics.impl;

import android.content.Context;

import io.appmetrica.analytics.AppMetricaConfig;

public final class y1 {
    public final void b(Context context, AppMetricaConfig config) {
    }
}
