// Stand-in for Yandex Mobile Ads' internal class yads.u66 (the SDK is not served here): only the
// members the app's files call; its values have no order among them (0).
package yads;

public final class u66 {
    public static int a(m66 first, m66 second) {
        return 0;
    }
}
