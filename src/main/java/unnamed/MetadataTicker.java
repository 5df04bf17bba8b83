/*
 * Reads the player's current title once per tick and hands it on for the title check.
 */
package unnamed;

import androidx.media3.common.MediaMetadata;

import com.app.classsicradio.services.RadioService;

/*
 * One tick of the live title check: reads the title the player holds (null when none) and hands it
 * to DispatchRunnable kind 6, which applies it when no stream title came for a while.
 */
public final class MetadataTicker implements Runnable {
    public final RadioService service;

    public MetadataTicker(RadioService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // With no player or no metadata, the title passed on is null.
        MediaMetadata meta = service.player != null ? service.player.getMediaMetadata() : null;
        String title = meta != null && meta.title != null ? meta.title.toString() : null;
        // The title goes in a one-element array, together with an empty one-slot CoroutineSupport
        // array.
        new DispatchRunnable(this, new String[] { title }, new CoroutineSupport[1], 6).run();
    }
}
