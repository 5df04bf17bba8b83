// Stand-in for the AppMetrica SDK's AppMetricaConfig (the SDK is not served here): a value the app only passes on.
package io.appmetrica.analytics;

public final class AppMetricaConfig {
}
