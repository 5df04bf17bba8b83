/*
 * Drives a looping progress indicator with two ObjectAnimators bound to this object. One sweeps an
 * animation fraction from 0 to 1 over a scaled 6000 ms and repeats, and the other runs a 500 ms
 * completion fraction once it is requested. ensureAnimators creates both lazily, so start and
 * resetAnimators call it first, and both reset the segment index, the first segment's colour and
 * the completion fraction. The segments list and drawable used here come from
 * ProgressAnimatorBase.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;

import com.google.android.material.R;

public final class LoadingAnimator extends ProgressAnimatorBase {
    public static final EasingInterpolator INTERPOLATOR;
    public static final int[] SEGMENT_DELAYS;
    public static final float[] TRIM_OFFSETS;
    public static final AnimatorProperty ANIMATION_FRACTION;
    public static final AnimatorProperty COMPLETE_END_FRACTION;
    public int segmentIndex;
    public AnimatorCallback callback;
    public float startFraction;
    public float completeFraction;
    public ObjectAnimator startAnimator;
    public ObjectAnimator completeAnimator;
    public final ProgressSpec spec;
    public final TimeInterpolator interpolator;

    static {
        INTERPOLATOR = Interpolators.EASING;
        // The four delays split the unscaled 6000 ms cycle into quarters.
        SEGMENT_DELAYS = new int[]{0, 1500, 3000, 4500};
        TRIM_OFFSETS = new float[]{0.1f, 0.87f};
        ANIMATION_FRACTION = new AnimatorProperty(Float.class, "animationFraction", 7);
        COMPLETE_END_FRACTION = new AnimatorProperty(Float.class, "completeEndFraction", 8);
    }

    public LoadingAnimator(Context context, ProgressSpec spec) {
        this.segmentIndex = 0;
        this.callback = null;
        this.spec = spec;
        // Material's motionEasingStandardInterpolator attr is named through its R: the aapt v1 build
        // keeps every attr under 0x7f01, so the number 0x7f0403de can't be pinned.
        this.interpolator = ThemeInterpolators.resolve(context, R.attr.motionEasingStandardInterpolator, LoadingAnimator.INTERPOLATOR);
    }

    @Override
    public final void cancel() {
        ObjectAnimator objectAnimator = this.startAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
    }

    @Override
    public final void resetAnimators() {
        this.ensureAnimators();
        // Durations are reapplied here because ensureAnimators sets them only when it creates an
        // animator. A durationScale of 0.5 gives 3000 ms and 250 ms, with the float product
        // truncated by the long cast.
        this.startAnimator.setDuration((long)(this.spec.durationScale * 6000.0f));
        this.completeAnimator.setDuration((long)(this.spec.durationScale * 500.0f));
        this.segmentIndex = 0;
        this.segments.get(0).color = this.spec.colors[0];
        this.completeFraction = 0.0f;
    }

    @Override
    public final void setCallback(AnimatorCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void continueAnimation() {
        ObjectAnimator objectAnimator = this.completeAnimator;
        // A null completeAnimator means ensureAnimators has not run yet, and a running one is left
        // alone so repeated calls do not restart it. When the drawable is hidden, the loop is
        // cancelled instead.
        if (objectAnimator == null || objectAnimator.isRunning()) {
            return;
        }
        if (this.drawable.isVisible()) {
            this.completeAnimator.start();
        } else {
            this.cancel();
        }
    }

    @Override
    public final void start() {
        this.ensureAnimators();
        this.segmentIndex = 0;
        this.segments.get(0).color = this.spec.colors[0];
        this.completeFraction = 0.0f;
        this.startAnimator.start();
    }

    @Override
    public final void clearCallback() {
        this.callback = null;
    }

    public final void ensureAnimators() {
        if (this.startAnimator == null) {
            this.startAnimator = ObjectAnimator.ofFloat(this, LoadingAnimator.ANIMATION_FRACTION, new float[]{0.0f, 1.0f});
            this.startAnimator.setDuration((long)(this.spec.durationScale * 6000.0f));
            // A null interpolator makes ValueAnimator interpolate linearly, so the fraction
            // advances evenly across each cycle.
            this.startAnimator.setInterpolator(null);
            // The loop ends only through cancel.
            this.startAnimator.setRepeatCount(ValueAnimator.INFINITE);
            this.startAnimator.addListener(new SegmentListener(this, 0));
        }
        if (this.completeAnimator == null) {
            this.completeAnimator = ObjectAnimator.ofFloat(this, LoadingAnimator.COMPLETE_END_FRACTION, new float[]{0.0f, 1.0f});
            this.completeAnimator.setDuration((long)(this.spec.durationScale * 500.0f));
            // Each animator gets its own SegmentListener, and the two are told apart by the second
            // argument.
            this.completeAnimator.addListener(new SegmentListener(this, 1));
        }
    }
}
