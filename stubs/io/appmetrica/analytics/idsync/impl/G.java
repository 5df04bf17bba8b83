// Stand-in for the AppMetrica SDK's internal class idsync.impl.G (the SDK is not served here): a value the app only passes on.
package io.appmetrica.analytics.idsync.impl;

public final class G {
}
