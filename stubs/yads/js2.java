// Stand-in for Yandex Mobile Ads' internal class yads.js2 (the SDK is not served here): only the
// members the app's files call; its factories provide nothing.
package yads;

import unnamed.ProviderOptions;

public final class js2 {
    public static Object a(ProviderOptions options) {
        return null;
    }
}
