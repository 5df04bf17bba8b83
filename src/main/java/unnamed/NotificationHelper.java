/*
 * Builds RadioService's foreground media notification from the text, status and cover it holds,
 * and reposts it whenever one of them changes.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.app.classsicradio.R;
import com.app.classsicradio.activities.MainActivity;
import com.app.classsicradio.services.RadioService;

import java.util.concurrent.atomic.AtomicInteger;

/*
 * RadioService's foreground media notification: title and text, play or pause and stop actions by
 * status, and the cover of the current track once it is found (pendingArtwork, guarded by
 * artworkGeneration, both under this object's lock).
 */
public final class NotificationHelper {
    /**
     * One notification ID, so each post replaces the same notification.
     */
    public static final int ID = 1;
    public static final String CHANNEL = "radio_playback";

    public final RadioService service;
    public final AtomicInteger artworkGeneration = new AtomicInteger();
    public Bitmap pendingArtwork;
    public String title = "";
    public String text = "";
    /**
     * Null means nothing is shown; setText and rebuild post only while it is set.
     */
    public String status;

    public NotificationHelper(RadioService service) {
        this.service = service;
    }

    public final void setText(String title, String text) {
        // Null inputs become empty strings, so post never sees null text.
        this.title = title != null ? title : "";
        this.text = text != null ? text : "";
        if (status != null) post();
    }

    /** Shows the notification for the status, in the foreground. */
    public final void showStatus(String status) {
        // Always posts, which also starts the service in the foreground.
        this.status = status;
        post();
    }

    /** Shows the notification again with what it holds now (e.g. a new cover). */
    public final synchronized void rebuild() {
        // Synchronized like post, so a cover stored under this lock is read in full.
        if (status != null) post();
    }

    public final void dismiss() {
        // Status is cleared first, so later setText and rebuild calls post nothing.
        status = null;
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
        manager().cancel(ID);
    }

    private NotificationManager manager() {
        return (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds an intent back to RadioService carrying the action. Play, pause and stop each use
     * their own request code: 1, 2 and 3.
     */
    private PendingIntent action(String action, int code) {
        Intent intent = new Intent(service, RadioService.class).setAction(action);
        return PendingIntent.getService(service, code, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    private synchronized void post() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does nothing more than update its name, so
            // this is repeated on each post; low importance means no sound.
            manager().createNotificationChannel(new NotificationChannel(CHANNEL,
                    service.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // Loading counts as playing, so the pause action and the ongoing flag show while the
        // stream starts.
        boolean playing = "PlaybackStatus_PLAYING".equals(status) || "PlaybackStatus_LOADING".equals(status);
        Intent open = new Intent(service, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NotificationCompat.Builder b = new NotificationCompat.Builder(service, CHANNEL)
                .setSmallIcon(R.drawable.music)
                .setContentTitle(title.isEmpty() ? service.getString(R.string.app_name) : title)
                .setContentText(text)
                .setLargeIcon(pendingArtwork)
                .setOngoing(playing)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(PendingIntent.getActivity(service, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .setDeleteIntent(action(".ACTION_STOP", 3));
        if (playing) {
            b.addAction(android.R.drawable.ic_media_pause, service.getString(R.string.action_pause), action(".ACTION_PAUSE", 2));
        } else {
            b.addAction(android.R.drawable.ic_media_play, service.getString(R.string.action_play), action(".ACTION_PLAY", 1));
        }
        b.addAction(android.R.drawable.ic_menu_close_clear_cancel, service.getString(R.string.action_stop), action(".ACTION_STOP", 3));
        // Compact indices 0 and 1 are play or pause and stop, in the order they were added.
        MediaStyle style = new MediaStyle().setShowActionsInCompactView(0, 1);
        if (service.mediaSession != null) style.setMediaSession(service.mediaSession.getSessionToken());
        b.setStyle(style);
        // Each post calls startForeground again with the same ID, replacing the shown
        // notification.
        service.startForeground(ID, b.build());
    }
}
