// Stand-in for the AppMetrica SDK's internal class idsync.impl.q (the SDK is not served here): no analytics are sent, so its call does nothing.
package io.appmetrica.analytics.idsync.impl;

public final class q {
    public static void a(J owner, q request, G result) {
    }
}
