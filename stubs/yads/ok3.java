// Stand-in for Yandex Mobile Ads' internal class yads.ok3 (the SDK is not served here): only the
// members the app's files call; its calls do nothing.
package yads;

public final class ok3 {
    public static void a(ok3 target, r26 first, n26 second) {
    }
}
