// Stand-in for Yandex Mobile Ads' internal class yads.n66 (the SDK is not served here): only the
// members the app's files call; its values have no order among them (0).
package yads;

public final class n66 {
    public static int a(n66 first, n66 second) {
        return 0;
    }
}
