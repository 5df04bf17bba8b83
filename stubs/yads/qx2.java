// Stand-in for Yandex Mobile Ads' internal class yads.qx2 (the SDK is not served here): only the
// members the app's files call; its factories provide nothing.
package yads;

public final class qx2 {
    public static Object c() {
        return null;
    }
}
