// Stand-in for Yandex Mobile Ads' internal class yads.e03 (the SDK is not served here): only the
// members the app's files call; its calls do nothing.
package yads;

public final class e03 {
    public static void a(e03 target, x36 first, db0 second) {
    }
}
