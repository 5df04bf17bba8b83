// Stand-in for Yandex Mobile Ads' internal class yads.r00 (the SDK is not served here): only the
// members the app's files call; its values have no order among them (0).
package yads;

public final class r00 {
    public static int a(r00 first, r00 second) {
        return 0;
    }
}
