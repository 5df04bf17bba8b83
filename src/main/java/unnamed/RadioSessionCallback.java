/*
 * Turns each media session command into an intent for RadioService, using the static application
 * context that RadioMediaBrowserService publishes; with no context, nothing is sent. Pause and
 * stop go out only while RadioService reports that it is running, so they never start a stopped
 * service. Play always starts it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.content.ContextCompat;

import com.app.classsicradio.services.RadioMediaBrowserService;
import com.app.classsicradio.services.RadioService;

/*
 * Commands of media clients on the shared session while RadioService has not put its own callback
 * there: each one is passed to RadioService as an intent, starting the service for play.
 */
public final class RadioSessionCallback extends MediaSessionCompat.Callback {

    @Override
    public final void onPlay() {
        send(".ACTION_PLAY", null);
    }

    @Override
    public final void onPause() {
        if (RadioService.isRunning) send(".ACTION_PAUSE", null);
    }

    @Override
    public final void onStop() {
        if (RadioService.isRunning) send(".ACTION_STOP", null);
    }

    /** The live stream is the only thing a search can find. */
    @Override
    public final void onPlayFromSearch(String query, Bundle extras) {
        onPlay();
    }

    /** "live", or an archive item "archive_track/day|file|title|time". */
    @Override
    public final void onPlayFromMediaId(String mediaId, Bundle extras) {
        if (mediaId == null || !mediaId.startsWith("archive_track/")) {
            onPlay();
            return;
        }
        String id = mediaId.substring("archive_track/".length());
        // Fields are found by separator position: the day ends at the first '|', the file at the
        // second, and the time starts after the last, so a title may itself contain '|'. Example:
        // "archive_track/d|f|a|b|t" gives day d, file f, title a|b and time t.
        int dayEnd = id.indexOf('|');
        int fileEnd = id.indexOf('|', dayEnd + 1);
        int titleEnd = id.lastIndexOf('|');
        // A malformed archive id is ignored.
        if (dayEnd < 0 || fileEnd < 0 || titleEnd <= fileEnd) return;
        // A bare intent carrying only the extras; send fills in the target class and the action.
        Intent intent = new Intent();
        intent.putExtra("com.app.classsicradio.extra.ARCHIVE_DAY", id.substring(0, dayEnd));
        intent.putExtra("com.app.classsicradio.extra.ARCHIVE_FILE", id.substring(dayEnd + 1, fileEnd));
        intent.putExtra("com.app.classsicradio.extra.ARCHIVE_TITLE", id.substring(fileEnd + 1, titleEnd));
        intent.putExtra("com.app.classsicradio.extra.ARCHIVE_TIME", id.substring(titleEnd + 1));
        send(".ACTION_PLAY", intent);
    }

    private static void send(String action, Intent intent) {
        Context context = RadioMediaBrowserService.appContext;
        if (context == null) return;
        // A command without extras gets a fresh intent here, so setClass and setAction always have
        // an object to fill.
        if (intent == null) intent = new Intent();
        intent.setClass(context, RadioService.class).setAction(action);
        // A play command may come while the app is in the background, so the service is started
        // as a foreground service; RadioService shows its notification in onStartCommand.
        if (action.equals(".ACTION_PLAY")) {
            ContextCompat.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }
}
