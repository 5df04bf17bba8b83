// Stand-in for Yandex Mobile Ads' internal class yads.gr0 (the SDK is not served here): only the
// members the app's files call; its values have no order among them (0).
package yads;

public final class gr0 {
    public static int a(Integer first, Integer second) {
        return 0;
    }

    public static int b(Integer first, Integer second) {
        return 0;
    }
}
