// Stand-in for Yandex Mobile Ads' internal class yads.db5 (the SDK is not served here): only the
// members the app's files call; its factories provide nothing.
package yads;

import android.os.Bundle;

public final class db5 {
    public static nx b(Bundle bundle) {
        return null;
    }
}
