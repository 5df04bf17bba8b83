/*
 * Messages are formatted with the US locale, so numbers print the same on every device. They are
 * written at info level only when the "PlayCore" tag is loggable.
 */
package unnamed;

import android.util.Log;

import java.util.Locale;

/**
 * Logs the update check's steps under the "PlayCore" log tag, each message prefixed with the
 * logger's own tag.
 */
public final class PlayCoreLogger {
    public final String tag;

    public PlayCoreLogger(String tag) {
        this.tag = tag;
    }

    public static String format(String tag, String format, Object[] args) {
        return tag + " : " + String.format(Locale.US, format, args);
    }

    public final void info(String format, Object... args) {
        // Checking first skips building the message string when info logging is off.
        if (Log.isLoggable("PlayCore", Log.INFO)) {
            Log.i("PlayCore", format(this.tag, format, args));
        }
    }
}
