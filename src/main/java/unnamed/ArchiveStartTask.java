/*
 * The reachability check runs on the worker thread. Every read and write of the service's archive
 * state happens in the posted block on the main thread.
 */
package unnamed;

import com.app.classsicradio.services.RadioService;

/*
 * Starts an archive file: checks its address off the main thread, then on the main thread plays it
 * from the wanted position, or shows the archive error. seekForMs wins when 0 or more; otherwise the
 * track time (seconds of the day) is turned into an offset into the file.
 */
public final class ArchiveStartTask implements Runnable {
    public final RadioService service;
    public final String url;
    public final int seekForMs;
    public final int seekForSeconds;
    public final int fileStartSeconds;

    public ArchiveStartTask(RadioService service, String url, int seekForMs, int seekForSeconds, int fileStartSeconds) {
        this.service = service;
        this.url = url;
        this.seekForMs = seekForMs;
        this.seekForSeconds = seekForSeconds;
        this.fileStartSeconds = fileStartSeconds;
    }

    @Override
    public final void run() {
        boolean reachable = RadioService.isStreamReachable(url);
        service.mainHandler.post(() -> {
            RadioService s = service;
            // The user switched away from the archive or to another file while the check ran, so
            // this start is dropped.
            if (!s.isArchive || !url.endsWith(s.archiveDay + "/" + s.archiveFile)) return;
            if (!reachable) {
                s.showNetworkError();
                return;
            }
            long seek = -1;
            if (seekForMs >= 0) {
                seek = seekForMs;
            } else if (seekForSeconds >= 0) {
                // Example: a wanted track at 3600 (01:00) in a file that starts at 82800 (23:00)
                // gives -79200. Wrapped by one day, that is 7200, so the seek is 7,200,000 ms.
                int shift = seekForSeconds - fileStartSeconds;
                if (shift < 0) shift += 86400;
                // Multiplied as a long so that large offsets do not overflow an int.
                seek = shift * 1000L;
            }
            s.startPlayer(url);
            // Stored right after startPlayer. It stays -1 when both seekForMs and seekForSeconds
            // are negative.
            s.pendingSeekMs = seek;
        });
    }
}
