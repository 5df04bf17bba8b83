// Stand-in for the AppMetrica SDK's AppMetricaLibraryAdapterConfig (the SDK is not served here): a value the app only passes on.
package io.appmetrica.analytics;

public final class AppMetricaLibraryAdapterConfig {
}
