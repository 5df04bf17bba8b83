// Stand-in for Yandex Mobile Ads' internal class yads.nb3 (the SDK is not served here): only the
// members the app's files call; an interface the app's classes implement.
package yads;

public interface nb3 {
    boolean a_4(Object value);
}
