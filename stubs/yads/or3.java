// Stand-in for Yandex Mobile Ads' internal class yads.or3 (the SDK is not served here): only the
// members the app's files call; its calls do nothing.
package yads;

public final class or3 {
    public static void a(or3 target, ux2 first, wa0 second) {
    }
}
