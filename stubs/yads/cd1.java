// Stand-in for Yandex Mobile Ads' internal class yads.cd1 (the SDK is not served here): only the
// members the app's files call; its factories provide nothing.
package yads;

import unnamed.CallbackTarget;

public final class cd1 {
    public static Object a(CallbackTarget target, int index, boolean value) {
        return null;
    }
}
