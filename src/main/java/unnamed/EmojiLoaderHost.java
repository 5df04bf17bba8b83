/*
 * Keeps the context that emoji metadata is loaded for.
 */
package unnamed;

import android.content.Context;

/* Loads emoji metadata in the background for this context. */
public final class EmojiLoaderHost {
    public final Context context;

    public EmojiLoaderHost(Context context) {
        this.context = context;
    }
}
