// Stand-in for Yandex Mobile Ads' internal class yads.cw0 (the SDK is not served here): only the
// members the app's files call; its checks never pass (false).
package yads;

public final class cw0 {
    public static boolean a(long value) {
        return false;
    }

    public static boolean b(long value) {
        return false;
    }
}
