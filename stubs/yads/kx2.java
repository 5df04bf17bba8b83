// Stand-in for Yandex Mobile Ads' internal class yads.kx2 (the SDK is not served here): only the
// members the app's files call; its factories provide nothing.
package yads;

public final class kx2 {
    public static Object b() {
        return null;
    }

    public static Object c() {
        return null;
    }

    public static Object d() {
        return null;
    }

    public static Object e() {
        return null;
    }

    public static Object f() {
        return null;
    }

    public static Object g() {
        return null;
    }

    public static Object h() {
        return null;
    }

    public static Object i() {
        return null;
    }

    public static Object j() {
        return null;
    }
}
