/*
 * The service's flags are read when run executes, not when the task is posted, so a pause or a
 * switch to the archive in between stops the restart.
 */
package unnamed;

import androidx.media3.common.Player;

import com.app.classsicradio.services.RadioService;

/* Restarts the live stream after the network came back, when it is wanted and not playing. */
public final class ReconnectTask implements Runnable {
    public final RadioService service;

    public ReconnectTask(RadioService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        RadioService s = service;
        if (!s.wantsPlayback || s.isArchive) return;
        // A player that is missing, has an error, or is in any state other than ready is replaced
        // by a new stream of the current station.
        if (s.player == null || s.player.getPlayerError() != null
                || s.player.getPlaybackState() != Player.STATE_READY) {
            s.startStream(s.getCurrentStationUrl());
        }
    }
}
