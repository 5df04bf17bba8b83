// Stand-in for Yandex Mobile Ads' internal class yads.cu1 (the SDK is not served here): only the
// members the app's files call; its checks never pass (false).
package yads;

import java.util.List;

public final class cu1 {
    public static boolean a(List events) {
        return false;
    }
}
