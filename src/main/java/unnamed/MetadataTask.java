/*
 * Picks stream titles out of a player metadata event and passes them to the radio service.
 */
package unnamed;

import android.os.SystemClock;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.icy.IcyInfo;

import com.app.classsicradio.services.RadioService;

/* Applies the stream titles (ICY StreamTitle) found in one metadata event; runs on the main thread. */
public final class MetadataTask implements Runnable {
    public final RadioService service;
    public final Metadata metadata;

    public MetadataTask(RadioService service, Metadata metadata) {
        this.service = service;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        // Every entry is checked; entries that are not IcyInfo, or that have no title, are
        // skipped.
        for (int i = 0; i < metadata.length(); i++) {
            Metadata.Entry entry = metadata.get(i);
            if (entry instanceof IcyInfo && ((IcyInfo) entry).title != null) {
                // The time of the last stream title: the metadata ticker stays quiet while it is recent.
                service.lastTitleTime = SystemClock.elapsedRealtime();
                // With several titles in one event, each is applied in order and the last one
                // stays.
                service.updateNowPlaying(((IcyInfo) entry).title);
            }
        }
    }
}
