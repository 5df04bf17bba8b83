/*
 * Only kind 1 reacts, so the end of a loop animation never stops the animator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/* Listens to LoadingAnimator's loop (kind 0) or its completion (kind 1): when completion ends, the loop stops and the callback is told. */
public final class SegmentListener extends AnimatorListenerAdapter {
    public final LoadingAnimator animator;
    public final int kind;

    public SegmentListener(LoadingAnimator animator, int kind) {
        this.animator = animator;
        this.kind = kind;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (this.kind != 1) {
            return;
        }
        // The animator is cancelled before the callback runs, and a null callback is skipped.
        this.animator.cancel();
        if (this.animator.callback != null) {
            this.animator.callback.onAnimationEnd(this.animator.drawable);
        }
    }
}
