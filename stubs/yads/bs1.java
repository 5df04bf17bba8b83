// Stand-in for Yandex Mobile Ads' internal class yads.bs1 (the SDK is not served here): only the
// members the app's files call; its checks never pass (false).
package yads;

import java.util.List;

public final class bs1 {
    public static boolean a(List events) {
        return false;
    }

    public static boolean a(double value) {
        return false;
    }

    public static boolean a(long value) {
        return false;
    }

    public static boolean b(long value) {
        return false;
    }

    public static boolean c(long value) {
        return false;
    }

    public static boolean d(long value) {
        return false;
    }

    public static boolean e(long value) {
        return false;
    }

    public static boolean f(long value) {
        return false;
    }

    public static boolean g(long value) {
        return false;
    }
}
