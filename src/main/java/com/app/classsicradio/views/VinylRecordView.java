/*
 * Keeps one rotation angle and copies it to every child on each change, so the whole disc stack
 * turns as one. DISC_ROTATION lets an ObjectAnimator animate that angle. Pivots move back to the
 * centre whenever the size changes, and intersectsCircle is a standalone geometry test.
 */
package com.app.classsicradio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Property;
import android.widget.FrameLayout;

/**
 * The vinyl on the main screen: a square frame whose children (cover disc, disc, label, rings) turn
 * together by DISC_ROTATION while the view itself stays in place.
 */
public class VinylRecordView extends FrameLayout {

    /**
     * get returns the stored field, and set goes through setDiscRotation so that animated values
     * reach the children too.
     */
    public static final Property<VinylRecordView, Float> DISC_ROTATION = new Property<VinylRecordView, Float>(Float.class, "discRotation") {
        @Override
        public Float get(VinylRecordView view) {
            return view.discRotation;
        }

        @Override
        public void set(VinylRecordView view, Float value) {
            view.setDiscRotation(value);
        }
    };

    public float discRotation;
    /** Whether a cover is shown; CoverDiscView keeps it and reorders the views when it flips. */
    public boolean backgroundVisible;

    public VinylRecordView(Context context) { super(context); }
    public VinylRecordView(Context context, AttributeSet attrs) { super(context, attrs); }
    public VinylRecordView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public final void setDiscRotation(float degrees) {
        discRotation = degrees;
        // A child added after a rotation keeps its own angle until the next call.
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setRotation(degrees);
    }

    public final void resetRotation() {
        setDiscRotation(0f);
    }

    /** The children fill the view, so turning them about (w/2, h/2) turns the disc about its centre. */
    public final void updatePivot(int w, int h) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPivotX(w / 2f);
            getChildAt(i).setPivotY(h / 2f);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Pivots must follow the size; with stale pivots the children would turn about an old
        // centre.
        updatePivot(w, h);
    }

    /** True when the rectangle and the circle share an inner point (touching edges do not count). */
    public static boolean intersectsCircle(float left, float top, float right, float bottom, float cx, float cy, float radius) {
        // Clamping the centre into the rectangle gives the nearest rectangle point, and dx and dy
        // are the distance to it. Example: for rectangle 0,0,10,10 and centre 15,5, dx is 5 and dy
        // is 0. Radius 5 gives 25 < 25, which is false (the edges only touch), and radius 6 gives
        // true. A centre inside the rectangle gives 0 and passes for any positive radius.
        float dx = cx - Math.max(left, Math.min(cx, right));
        float dy = cy - Math.max(top, Math.min(cy, bottom));
        return dx * dx + dy * dy < radius * radius;
    }
}
