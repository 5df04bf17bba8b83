// Stand-in for Yandex Mobile Ads' internal class yads.k03 (the SDK is not served here): only the
// members the app's files call; its calls do nothing.
package yads;

import java.util.HashSet;

public final class k03 {
    public static void a(HashSet set, q23 first, kw5 second) {
    }
}
