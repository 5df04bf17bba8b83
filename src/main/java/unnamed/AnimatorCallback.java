package unnamed;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

/* Told when an indicator's animation ends. */
public abstract class AnimatorCallback extends Animatable2Compat.AnimationCallback {
}
