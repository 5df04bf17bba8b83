/*
 * Applies one shape and border to up to two rounded image views, the cover and the disc, and skips
 * any that is null. The shape codes are the constants below.
 */
package com.app.classsicradio.albumart;

import com.makeramen.roundedimageview.RoundedImageView;

/* Gives the album-art view and the disc under it the configured shape and border. */
public final class AlbumArtShapeUtil {
    public static final int SHAPE_SQUARE = 0;
    public static final int SHAPE_ROUNDED = 1;
    public static final int SHAPE_CIRCLE = 2;

    /**
     * A circle, or oval set, makes both views round; rounded gives corners of 12dp. Either view may
     * be null.
     */
    public static void setShape(RoundedImageView art, RoundedImageView disc, int shape, boolean oval, float borderWidth, int borderColor) {
        for (RoundedImageView view : new RoundedImageView[]{art, disc}) {
            if (view == null) continue;
            float density = view.getResources().getDisplayMetrics().density;
            view.setOval(oval || shape == SHAPE_CIRCLE);
            // The corner radius is in pixels, so 12 is scaled by density: at density 2.0 it
            // becomes 24px, while square and circle get 0. The border width is passed on unscaled.
            view.setCornerRadius(shape == SHAPE_ROUNDED ? 12 * density : 0);
            view.setBorderWidth(borderWidth);
            view.setBorderColor(borderColor);
        }
    }
}
