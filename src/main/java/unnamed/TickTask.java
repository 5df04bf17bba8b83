/*
 * Each kind reposts itself on its own handler (tickHandler or timeHandler) at the end of run. It
 * stops reposting once its guard fails, so each loop ends by itself when the mode changes.
 */
package unnamed;

import com.app.classsicradio.services.RadioService;

/*
 * RadioService's repeating ticks. Kind 0 (live, every 5 s while tickScheduled): the metadata ticker.
 * Kind 1 (archive, every second): follows the playing position across the day's tracks and keeps
 * the session position current.
 */
public final class TickTask implements Runnable {
    public final RadioService service;
    public final int kind;

    public TickTask(RadioService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RadioService s = service;
        if (kind == 0) {
            if (!s.tickScheduled || s.isArchive) return;
            new MetadataTicker(s).run();
            s.tickHandler.postDelayed(this, 5000);
            return;
        }
        if (!s.isArchive) return;
        if (s.player != null && !s.archiveTracks.isEmpty()) {
            // The track playing is the last one whose start lies at or before the position.
            long pos = s.player.getCurrentPosition();
            int current = s.archiveIndex;
            for (int i = 0; i < s.archiveTracks.size(); i++) {
                ArchiveTrack t = s.archiveTracks.get(i);
                // Only tracks in the file now loaded count, because the player position lies
                // within that file.
                if (!t.file.equals(s.archiveFile)) continue;
                // A track's offset in the file is its start minus the file's start, in ms.
                // Example: a track at 3600 s in a file starting at 3000 s sits at 600000 ms; a
                // position of 650000 ms makes it current.
                long start = (t.startSeconds() - s.archiveStartSeconds) * 1000L;
                if (start <= pos) current = i;
            }
            // Work is done only on a change, so the track info is fetched once per track rather
            // than every second.
            if (current != s.archiveIndex && current >= 0) {
                s.archiveIndex = current;
                ArchiveTrack t = s.archiveTracks.get(current);
                String[] parts = TitleParser.split(RadioService.stripParentheses(t.title));
                // A title with no artist part shows the app name as the artist.
                s.artist = parts[0].isEmpty() ? s.getString(com.app.classsicradio.R.string.app_name) : parts[0];
                s.track = parts[1];
                s.lastInput = t.title;
                s.lastMetadataKey = parts[0] + "|" + parts[1];
                s.updateMetadata(null);
                s.updateArchiveNotification();
                if (!parts[1].isEmpty()) s.fetchTrackInfo(parts[0], parts[1]);
            }
        }
        // The session position is refreshed every tick, even when the track did not change.
        s.updatePlaybackState();
        s.timeHandler.postDelayed(this, 1000);
    }
}
