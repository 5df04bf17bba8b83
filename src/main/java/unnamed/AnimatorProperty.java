/*
 * Maps one property object to one of two float fields of LoadingAnimator, chosen once by kind.
 */
package unnamed;

import android.util.Property;

/* A float of LoadingAnimator that ObjectAnimator drives: startFraction (kind 7) or completeFraction (any other kind). */
public final class AnimatorProperty extends Property {
    public final int kind;

    public AnimatorProperty(Class type, String name, int kind) {
        super(type, name);
        this.kind = kind;
    }

    @Override
    public final Object get(Object object) {
        LoadingAnimator animator = (LoadingAnimator) object;
        // Kind 7 reads startFraction; every other kind reads completeFraction.
        return this.kind == 7 ? animator.startFraction : animator.completeFraction;
    }

    @Override
    public final void set(Object object, Object value) {
        LoadingAnimator animator = (LoadingAnimator) object;
        if (this.kind == 7) {
            // The value must be a Float; any other type throws ClassCastException.
            animator.startFraction = (Float) value;
        } else {
            animator.completeFraction = (Float) value;
        }
    }
}
