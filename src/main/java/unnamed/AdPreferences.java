/*
 * Opens the app-private "ad_settings" preferences once per instance. Callers read and write the
 * keys through the exposed prefs field.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The "ad_settings" preferences. "disabled_until" holds the wall-clock time in ms until which the
 * ad panels stay hidden.
 */
public final class AdPreferences {
    public final SharedPreferences prefs;

    public AdPreferences(Context context) {
        this.prefs = context.getSharedPreferences("ad_settings", Context.MODE_PRIVATE);
    }
}
