// Stand-in for Yandex Mobile Ads' internal class yads.jj3 (the SDK is not served here): only the
// members the app's files call; its calls do nothing.
package yads;

public final class jj3 {
    public final void a(ju2 first, nj3 second) {
    }
}
