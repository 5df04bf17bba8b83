// Stand-in for Yandex Mobile Ads' internal class yads.h41 (the SDK is not served here): only the
// members the app's files call; its factories provide nothing.
package yads;

public final class h41 {
    public static Object a(h41 target, int index, pw1 value) {
        return null;
    }
}
