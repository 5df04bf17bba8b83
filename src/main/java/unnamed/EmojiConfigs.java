/*
 * Builds the emoji configuration from the device's default font provider.
 */
package unnamed;

import android.content.Context;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

/* The device's default emoji configuration. */
public final class EmojiConfigs {
    /* Null when the device has no emoji font provider. */
    public static EmojiConfig createDefault(Context context) {
        FontRequestEmojiCompatConfig config = DefaultEmojiCompatConfig.create(context);
        // Wraps the platform config in a FontRequestLoader so loading goes through a LoadCallback.
        return config == null ? null : new EmojiConfig(new FontRequestLoader(config));
    }
}
