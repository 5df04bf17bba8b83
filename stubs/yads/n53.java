// Stand-in for Yandex Mobile Ads' internal class yads.n53 (the SDK is not served here): only the
// members the app's files call; its calls do nothing.
package yads;

public final class n53 {
    public static void b(n53 target, String name, x8 value) {
    }
}
