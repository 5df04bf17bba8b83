// Stand-in for Yandex Mobile Ads' internal class yads.wa0 (the SDK is not served here): only the
// members the app's files call; a value type the app only passes on.
package yads;

public final class wa0 {
}
