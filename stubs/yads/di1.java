// Stand-in for Yandex Mobile Ads' internal class yads.di1 (the SDK is not served here): only the
// members the app's files call; its checks never pass (false).
package yads;

public final class di1 {
    public static boolean a(double value) {
        return false;
    }

    public static boolean b(Double value) {
        return false;
    }
}
