/*
 * Forwards a loaded bitmap to MainActivity's static album-art setter and a failed load to its
 * clear method. Glide calls these on the main thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.app.classsicradio.activities.MainActivity;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/* Glide target of the artwork URI restored on resume: the cover goes to the disc and the backdrop; a failed load clears them. */
public final class AlbumArtTarget extends CustomTarget<Bitmap> {

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        MainActivity.setAlbumArt(resource);
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        MainActivity.clearAlbumArt();
    }

    /**
     * The target keeps no reference to the bitmap, so there is nothing to release when the load is
     * cleared.
     */
    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }
}
