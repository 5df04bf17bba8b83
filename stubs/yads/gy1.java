// Stand-in for Yandex Mobile Ads' internal class yads.gy1 (the SDK is not served here): only the
// members the app's files call; its values have no order among them (0).
package yads;

public final class gy1 {
    public static int a(dy1 first, dy1 second) {
        return 0;
    }
}
