/*
 * The request id captured at creation is compared with the service's current id on the main
 * thread. Any change since then, or playback no longer being wanted, drops the result, so only the
 * latest start can build a player.
 */
package unnamed;

import com.app.classsicradio.services.RadioService;

/*
 * Starts a live stream for one request: checks the URL off the main thread, then on the main thread
 * builds the player, or moves on to the next station when the URL does not answer. A request that
 * was superseded (pause, stop or a newer start) does nothing.
 */
public final class StreamStartTask implements Runnable {
    public final RadioService service;
    public final String url;
    public final int requestId;

    public StreamStartTask(RadioService service, String url, int requestId) {
        this.service = service;
        this.url = url;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        boolean reachable = RadioService.isStreamReachable(url);
        service.mainHandler.post(() -> {
            RadioService s = service;
            if (requestId != s.requestId || !s.wantsPlayback) return;
            // switchingStation is cleared only for the current request, whichever way the check
            // went.
            s.switchingStation = false;
            if (reachable) {
                s.startPlayer(url);
            } else {
                s.tryNextStation();
            }
        });
    }
}
