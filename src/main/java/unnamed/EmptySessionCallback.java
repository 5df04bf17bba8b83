package unnamed;

import android.support.v4.media.session.MediaSessionCompat;

/* A session callback that ignores every command; set when RadioService leaves the shared session. */
public final class EmptySessionCallback extends MediaSessionCompat.Callback {
}
