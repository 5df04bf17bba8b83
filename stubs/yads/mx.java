// Stand-in for Yandex Mobile Ads' internal class yads.mx (the SDK is not served here): only the
// members the app's files call; a marker interface the app's classes implement.
package yads;

public interface mx {
}
