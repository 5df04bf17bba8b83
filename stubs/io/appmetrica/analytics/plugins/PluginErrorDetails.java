// Stand-in for the AppMetrica SDK's PluginErrorDetails (the SDK is not served here): a value the app only passes on.
package io.appmetrica.analytics.plugins;

public final class PluginErrorDetails {
}
