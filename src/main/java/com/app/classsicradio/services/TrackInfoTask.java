/*
 * Runs on a worker thread to resolve a cover URL and bitmap, then posts the result to the
 * service's main handler, where apply decides whether it still matters. The service's lookup id,
 * last metadata key and notifier generation are state read on both threads. A result for an older
 * lookup or metadata key is dropped, and the notification takes the bitmap only if no newer
 * artwork change happened meanwhile.
 */
package com.app.classsicradio.services;

import android.content.Context;
import android.graphics.Bitmap;

import com.app.classsicradio.activities.MainActivity;
import com.app.classsicradio.albumart.CoverQuery;
import com.app.classsicradio.albumart.CoverRepository;

import unnamed.NotificationHelper;

/*
 * Looks up the cover of one track off the main thread (cache, then the search services through
 * CoverRepository) and, if that track is still the current one, puts it on the service, the session,
 * the notification and the screen. No cover clears the art.
 */
public final class TrackInfoTask implements Runnable {
    public final RadioService service;
    public final int lookupId;
    public final String query;
    public final boolean hasValidArtist;
    public final String artist;
    public final String title;
    public final Context context;
    public final String metaKey;

    public TrackInfoTask(RadioService service, int lookupId, String query, boolean hasValidArtist,
            String artist, String title, Context context, String metaKey) {
        this.service = service;
        this.lookupId = lookupId;
        this.query = query;
        this.hasValidArtist = hasValidArtist;
        this.artist = artist;
        this.title = title;
        this.context = context;
        this.metaKey = metaKey;
    }

    @Override
    public final void run() {
        // Read before the slow lookup so that apply can tell whether the notifier's artwork
        // changed while this task ran.
        int generation = service.notifier.artworkGeneration.get();
        String url = null;
        Bitmap bitmap = null;
        // Placeholder names are no artist or title to search for.
        if (hasValidArtist) {
            CoverQuery q = CoverQuery.parse(query);
            // When the query string cannot be parsed, an "artist - title" string built from the
            // fields is tried instead.
            if (q == null) q = CoverQuery.parse(artist + " - " + title);
            CoverRepository repository = CoverRepository.get(context);
            url = repository.findUrl(q);
            bitmap = url != null ? repository.loadBitmap(url) : null;
        }
        // Copied into effectively final locals so the lambda can capture them.
        String foundUrl = url;
        Bitmap found = bitmap;
        service.mainHandler.post(() -> apply(foundUrl, found, generation));
    }

    private void apply(String url, Bitmap bitmap, int generation) {
        RadioService s = service;
        // A newer track has started its own lookup or changed the metadata, so this result is
        // stale and nothing is touched.
        if (s.coverLookupId != lookupId || !metaKey.equals(s.lastMetadataKey)) return;
        // A missing URL, a failed load and the placeholder case all end here, and all of them
        // clear the art.
        if (bitmap == null) {
            MainActivity.clearAlbumArt();
            return;
        }
        s.artworkUri = url;
        s.artwork = bitmap;
        s.updateMetadata(bitmap);
        NotificationHelper notifier = s.notifier;
        synchronized (notifier) {
            // Checked under the notifier's lock so that this older result cannot overwrite a newer
            // artwork update.
            if (notifier.artworkGeneration.get() == generation) {
                notifier.pendingArtwork = bitmap;
                notifier.rebuild();
            }
        }
        MainActivity.setAlbumArt(bitmap);
        MainActivity.setAlbumArtEnabled(true);
    }
}
