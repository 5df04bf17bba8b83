/*
 * Drives the activity's single MediaPlayer, then writes the outcome into the adapter's shared
 * display state (currentPosition, isPlaying, timeText). Last, it asks the adapter to redraw the
 * rows affected.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

import com.app.classsicradio.activities.RecordingsActivity;

/**
 * Row taps on the recordings screen: a new row plays its file from the start in the screen's
 * MediaPlayer, the row already loaded pauses or resumes.
 */
public final class RecordingListener {
    public final RecordingsActivity activity;

    public RecordingListener(RecordingsActivity activity) {
        this.activity = activity;
    }

    public final void onRecordingClick(int position) {
        MediaPlayer player = activity.mediaPlayer;
        RecordingsAdapter adapter = activity.adapter;
        // A tap that arrives after its row was removed reports a negative position, which is
        // ignored here.
        if (player == null || position < 0) {
            return;
        }
        int previous = adapter.currentPosition;
        try {
            if (position == previous) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
            } else {
                // reset returns the player to idle so that a new source can be set. prepare is
                // synchronous and blocks until the file is ready.
                player.reset();
                player.setDataSource(activity.recordings.get(position).path);
                player.prepare();
                player.start();
                adapter.currentPosition = position;
            }
        } catch (Exception e) {
            Log.w("Recordings", "Cannot play " + activity.recordings.get(position).path, e);
            // After a failure the player is reset and no row counts as loaded, so the next tap on
            // any row loads its file afresh.
            player.reset();
            adapter.currentPosition = -1;
        }
        adapter.isPlaying = player.isPlaying();
        // The time reads "position / duration" on the loaded row only; with no row loaded it is
        // blank.
        adapter.timeText = adapter.currentPosition < 0 ? "" : RecordingsActivity.formatTime(player.getCurrentPosition()) + " / " + RecordingsActivity.formatTime(player.getDuration());
        // The old row is redrawn as well, so it loses its pause mark and its time.
        if (previous >= 0 && previous != position) {
            adapter.notifyItemChanged(previous);
        }
        adapter.notifyItemChanged(position);
    }
}
