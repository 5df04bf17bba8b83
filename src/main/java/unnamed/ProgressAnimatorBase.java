/*
 * Subclasses supply the lifecycle through the abstract methods and share two pieces of state,
 * drawable and segments. The segments list is created empty and, being final, is never replaced,
 * only changed in place.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/* Animates the segments of an indeterminate progress indicator drawn on drawable. */
public abstract class ProgressAnimatorBase {
    public IndicatorDrawable drawable;
    public final List<ActiveSegment> segments = new ArrayList<>();

    public abstract void cancel();

    public abstract void resetAnimators();

    public abstract void setCallback(AnimatorCallback callback);

    public abstract void continueAnimation();

    public abstract void start();

    public abstract void clearCallback();
}
