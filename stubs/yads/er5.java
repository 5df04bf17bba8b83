// Stand-in for Yandex Mobile Ads' internal class yads.er5 (the SDK is not served here): only the
// members the app's files call; an interface the app's classes implement.
package yads;

import java.util.List;

public interface er5 {
    boolean a(List events);
}
