/*
 * Each instance is a Runnable tied to one service and one kind, which picks the step in run; an
 * unknown kind does nothing. Every step reads the service's state when it runs, so a step posted
 * earlier acts on current conditions.
 */
package unnamed;

import androidx.media3.common.Player;

import com.app.classsicradio.albumart.CoverRepository;
import com.app.classsicradio.services.RadioService;

/*
 * One of RadioService's timed steps, by kind: 1 retries the current station, 2 clears the status
 * message, 3 reports a stall, 4 keeps a live stream alive, 5 gives up on a stream that does not
 * load, 6 prepares the cover repository off the main thread.
 */
public final class ServiceTask implements Runnable {
    public final RadioService service;
    public final int kind;

    public ServiceTask(RadioService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RadioService s = service;
        switch (kind) {
            case 1:
                // The retry is skipped once playback is no longer wanted or an archive is playing.
                if (s.wantsPlayback && !s.isArchive) s.startStream(s.getCurrentStationUrl());
                return;
            case 2:
                s.clearStatusMessage();
                return;
            case 3:
                // Still buffering 5 s after a stall began: the connection counts as lost.
                if (s.player != null && s.player.getPlaybackState() == Player.STATE_BUFFERING) {
                    s.showReconnecting();
                }
                return;
            case 4:
                if (!s.wantsPlayback || s.isArchive) return;
                // An idle or missing player means the live stream dropped, so the stream is
                // restarted. Otherwise this same task reposts itself to check again in 60 s. The
                // loop ends once it restarts the stream or playback is no longer wanted.
                if (s.player == null || s.player.getPlaybackState() == Player.STATE_IDLE) {
                    s.startStream(s.getCurrentStationUrl());
                } else {
                    s.mainHandler.postDelayed(this, 60_000);
                }
                return;
            case 5:
                s.tryNextStation();
                return;
            case 6:
                // The return value is discarded; the call is made for its effect of creating or
                // loading the repository.
                CoverRepository.get(s.getApplicationContext());
                return;
            default:
        }
    }
}
