// Stand-in for Yandex Mobile Ads' internal class yads.vq0 (the SDK is not served here): only the
// members the app's files call; its values have no order among them (0).
package yads;

import java.util.List;

public final class vq0 {
    public static int a(List first, List second) {
        return 0;
    }
}
