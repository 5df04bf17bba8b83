// Stand-in for Yandex Mobile Ads' internal class yads.f85 (the SDK is not served here): only the
// members the app's files call; its values have no order among them (0).
package yads;

public final class f85 {
    public static int a(e85 first, e85 second) {
        return 0;
    }

    public static int b(e85 first, e85 second) {
        return 0;
    }
}
