// Stand-in for Yandex Mobile Ads' internal class yads.lp3 (the SDK is not served here): only the
// members the app's files call; its factories provide nothing.
package yads;

public final class lp3 {
    public static Object c() {
        return null;
    }
}
