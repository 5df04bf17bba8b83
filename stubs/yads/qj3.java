// Stand-in for Yandex Mobile Ads' internal class yads.qj3 (the SDK is not served here): only the
// members the app's files call; its calls do nothing.
package yads;

public final class qj3 {
    public final void a(rj3 first, xi3 second) {
    }
}
