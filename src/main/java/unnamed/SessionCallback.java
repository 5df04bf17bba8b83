/*
 * Holds the running RadioService and calls it directly. Play requests are built as intents and
 * passed to onStartCommand with flags and start id 0, so they take the same path as intents sent
 * from outside. An archive id here is split on every '|'.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import com.app.classsicradio.services.RadioService;

import java.util.ArrayList;

/*
 * Media session commands while RadioService runs: play, pause and stop go through the service's own
 * command path; skip and seek move within the archive day.
 */
public final class SessionCallback extends MediaSessionCompat.Callback {
    public final RadioService service;

    public SessionCallback(RadioService service) {
        this.service = service;
    }

    private void play(Intent intent) {
        // setAction overwrites any action, so every play intent arrives as ".ACTION_PLAY".
        service.onStartCommand(intent.setAction(".ACTION_PLAY"), 0, 0);
    }

    @Override
    public final void onPlay() {
        play(new Intent());
    }

    @Override
    public final void onPause() {
        service.pause();
    }

    @Override
    public final void onStop() {
        service.stopPlayback();
    }

    /** The live stream is the only thing a search finds. */
    @Override
    public final void onPlayFromSearch(String query, Bundle extras) {
        // The current station's URL is passed along, so the live stream restarts on that station.
        play(new Intent().putExtra("com.app.classsicradio.extra.STREAM_URL", service.getCurrentStationUrl()));
    }

    /** "archive_track/day|file|title|time" plays that archive track; any other id plays live. */
    @Override
    public final void onPlayFromMediaId(String mediaId, Bundle extras) {
        if (mediaId == null || !mediaId.startsWith("archive_track/")) {
            onPlayFromSearch(null, extras);
            return;
        }
        // The -1 limit keeps empty trailing fields, and a title containing '|' spills into the
        // later fields. Example: "archive_track/d|f|a|b|t" gives title a and time b.
        String[] parts = mediaId.substring("archive_track/".length()).split("\\|", -1);
        // Day and file are required; a shorter id is ignored, while title and time are optional.
        if (parts.length < 2) return;
        Intent intent = new Intent()
                .putExtra("com.app.classsicradio.extra.ARCHIVE_DAY", parts[0])
                .putExtra("com.app.classsicradio.extra.ARCHIVE_FILE", parts[1]);
        if (parts.length > 2) intent.putExtra("com.app.classsicradio.extra.ARCHIVE_TITLE", parts[2]);
        if (parts.length > 3) intent.putExtra("com.app.classsicradio.extra.ARCHIVE_TIME", parts[3]);
        play(intent);
    }

    @Override
    public final void onSkipToNext() {
        skip(1);
    }

    @Override
    public final void onSkipToPrevious() {
        skip(-1);
    }

    private void skip(int step) {
        RadioService s = service;
        ArrayList<ArchiveTrack> tracks = s.archiveTracks;
        // Example: at index 3, next asks for 4. Any index outside 0 to size-1, or a call outside
        // archive mode, does nothing.
        int i = s.archiveIndex + step;
        if (!s.isArchive || i < 0 || i >= tracks.size()) return;
        ArchiveTrack t = tracks.get(i);
        s.playArchive(s.archiveDay, t.file, t.title, t.time, tracks, i, -1);
    }

    /** Seeks within the current archive track; the position is relative to its start. */
    @Override
    public final void onSeekTo(long pos) {
        RadioService s = service;
        // progress[0] is added as the track's start offset in the player. Example: with an offset
        // of 600000 and pos 30000, it seeks to 630000. A negative pos clamps to the track start.
        long[] progress = s.getArchiveProgress();
        if (!s.isArchive || s.player == null || progress == null) return;
        s.player.seekTo(progress[0] + Math.max(0, pos));
        s.updatePlaybackState();
    }
}
