/*
 * A single-method callback that StatusBroadcaster calls on the main thread for each status.
 */
package unnamed;

/* Receives the service's playback status strings ("PlaybackStatus_PLAYING", ...). */
public interface PlaybackStatusListener {
    void onPlaybackStatusChanged(String status);
}
