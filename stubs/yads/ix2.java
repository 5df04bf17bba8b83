// Stand-in for Yandex Mobile Ads' internal class yads.ix2 (the SDK is not served here): only the
// members the app's files call; its factories provide nothing.
package yads;

public final class ix2 {
    public static Object c() {
        return null;
    }
}
