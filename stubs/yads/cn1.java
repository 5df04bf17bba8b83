// Stand-in for Yandex Mobile Ads' internal class yads.cn1 (the SDK is not served here): only the
// members the app's files call; its checks never pass (false).
package yads;

import java.util.List;

public final class cn1 {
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
}
