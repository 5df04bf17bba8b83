// Stand-in for Yandex Mobile Ads' internal class yads.jz0 (the SDK is not served here): only the
// members the app's files call; its factories provide nothing.
package yads;

import java.util.List;

public final class jz0 {
    public static Object a(int index, Object target, List values) {
        return null;
    }
}
