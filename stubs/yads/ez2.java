// Stand-in for Yandex Mobile Ads' internal class yads.ez2 (the SDK is not served here): only the
// members the app's files call; its calls do nothing.
package yads;

public final class ez2 {
    public static void a(ez2 target, gt5 first, ab0 second) {
    }
}
