// Stand-in for Yandex Mobile Ads' internal class yads.sn (the SDK is not served here): only the
// members the app's files call; its calls do nothing.
package yads;

public final class sn {
    public final void b(hc2 target, en0 value) {
    }
}
