/*
 * Defers a call that needs two stored objects until the Runnable runs, choosing the call by its
 * kind code; only kind 27 is handled, and it sends the second object as the list of the media
 * browser Result held in first.
 */
package unnamed;

import androidx.media.MediaBrowserServiceCompat;

import java.util.List;

/* Runs one deferred call with two arguments, selected by kind. */
public final class TwoArgTask implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public TwoArgTask(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        switch (this.kind) {
            case 27:
                // Sends a browse result that was detached in onLoadChildren.
                ((MediaBrowserServiceCompat.Result<List<?>>) this.first).sendResult((List<?>) this.second);
                return;
            default:
                // Any other kind throws, so an unhandled code shows up at once instead of being
                // silently dropped.
                throw new IllegalStateException("TwoArgTask kind " + this.kind);
        }
    }
}
