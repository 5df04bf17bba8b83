// Stand-in for Yandex Mobile Ads' internal class yads.nu (the SDK is not served here): only the
// members the app's files call; its values have no order among them (0).
package yads;

public final class nu {
    public static int a(mu first, mu second) {
        return 0;
    }
}
