// Stand-in for Yandex Mobile Ads' internal class yads.ev0 (the SDK is not served here): only the
// members the app's files call; its factories provide nothing.
package yads;

public final class ev0 {
    public static Object a(ev0 target) {
        return null;
    }

    public static Object b(ev0 target) {
        return null;
    }

    public static Object c(ev0 target) {
        return null;
    }

    public static Object d(ev0 target) {
        return null;
    }

    public static Object e(ev0 target) {
        return null;
    }

    public static Object f(ev0 target) {
        return null;
    }

    public static Object g(ev0 target) {
        return null;
    }

    public static Object h(ev0 target) {
        return null;
    }
}
