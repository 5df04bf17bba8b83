// Stand-in for Yandex Mobile Ads' internal class yads.ch1 (the SDK is not served here): only the
// members the app's files call; its checks never pass (false).
package yads;

public final class ch1 {
    public static boolean a(Double value) {
        return false;
    }
}
