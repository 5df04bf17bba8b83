// Stand-in for the AppMetrica SDK's internal class impl.O0 (the SDK is not served here): no errors are reported, so its call does nothing.
package io.appmetrica.analytics.impl;

import io.appmetrica.analytics.plugins.PluginErrorDetails;

public final class O0 {
    public static void a(O0 reporter, PluginErrorDetails details, String message) {
    }
}
