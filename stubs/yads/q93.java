// Stand-in for Yandex Mobile Ads' internal class yads.q93 (the SDK is not served here): only the
// members the app's files call; its values have no order among them (0).
package yads;

public final class q93 {
    public static int a(a55 first, a55 second) {
        return 0;
    }
}
