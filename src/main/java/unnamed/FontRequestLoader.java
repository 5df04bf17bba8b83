/*
 * Starts EmojiCompat from a font-provider config and reports the initialized instance or the
 * failure to a LoadCallback.
 */
package unnamed;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import java.util.concurrent.Executor;

/* Loads emoji metadata from the font provider of config, on executor; the callback gets the EmojiCompat instance or the failure. */
public final class FontRequestLoader {
    /**
     * Guards the executor while it is handed to the config.
     */
    public final Object lock = new Object();
    /**
     * May be assigned after construction; load uses whatever value it holds at that moment.
     */
    public Executor executor;
    public final FontRequestEmojiCompatConfig config;

    public FontRequestLoader(FontRequestEmojiCompatConfig config) {
        this.config = config;
    }

    public final void load(LoadCallback callback) {
        synchronized (this.lock) {
            this.config.setLoadingExecutor(this.executor);
        }
        // The callback is registered on the config before init, so it is in place when
        // initialization completes.
        this.config.registerInitCallback(new EmojiCompat.InitCallback() {
            @Override
            public void onInitialized() {
                // Passes the shared EmojiCompat instance as the data.
                callback.onDataReady(EmojiCompat.get());
            }

            @Override
            public void onFailed(Throwable throwable) {
                callback.onFailed(throwable);
            }
        });
        EmojiCompat.init(this.config);
    }
}
