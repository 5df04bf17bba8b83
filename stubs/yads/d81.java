// Stand-in for Yandex Mobile Ads' internal class yads.d81 (the SDK is not served here): only the
// members the app's files call; an interface the app's classes implement.
package yads;

import android.os.Bundle;

public interface d81 {
    nx a(Bundle bundle);
}
