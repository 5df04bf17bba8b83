/*
 * A Runnable that writes two fixed strings into the main activity's two static line views when it
 * runs, skipping any view that is not set.
 */
package unnamed;

import com.app.classsicradio.activities.MainActivity;

/* Shows a track on the main screen: the first line (track, or the default title) and the second (singer, or the default subtitle). */
public final class TrackInfoUpdater implements Runnable {
    public final String first;
    public final String second;

    public TrackInfoUpdater(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Each view is checked on its own, so a missing first view does not stop the second from
        // updating.
        if (MainActivity.firstLineView != null) MainActivity.firstLineView.setText(first);
        if (MainActivity.secondLineView != null) MainActivity.secondLineView.setText(second);
    }
}
