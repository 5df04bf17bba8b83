// Stand-in for Yandex Mobile Ads' internal class yads.pp2 (the SDK is not served here): only the
// members the app's files call; its factories provide nothing.
package yads;

public final class pp2 {
    public static Object a() {
        return null;
    }
}
