// Stand-in for Yandex Mobile Ads' internal class yads.lu (the SDK is not served here): only the
// members the app's files call; its values have no order among them (0).
package yads;

public final class lu {
    public static int a(hc2 first, hc2 second) {
        return 0;
    }
}
