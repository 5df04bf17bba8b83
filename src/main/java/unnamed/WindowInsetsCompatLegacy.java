/*
 * Builds an InsetsCompat on top of a platform WindowInsets. The starting WindowInsets comes either
 * from reflection or from an existing InsetsCompat. setSystemWindowInsets replaces its system
 * window insets, and build wraps it and applies the stored stable insets. The reflective lookups
 * are cached in static fields shared by every instance, and a flag stops each lookup from being
 * retried after a failure.
 */
package unnamed;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public final class WindowInsetsCompatLegacy extends InsetsBuilderBase {
    public static Field consumedField = null;
    public static boolean consumedFieldLookedUp = false;
    public static Constructor constructorRef = null;
    public static boolean constructorLookedUp = false;
    public InsetValues stableInsets;
    public WindowInsets platformInsets;

    public WindowInsetsCompatLegacy() {
        this.platformInsets = createPlatformInsets();
    }

    // Copies WindowInsets.CONSUMED via reflection, falling back to the WindowInsets(Rect) constructor
    private static WindowInsets createPlatformInsets() {
        if (!consumedFieldLookedUp) {
            try {
                consumedField = WindowInsets.class.getDeclaredField("CONSUMED");
            } catch (ReflectiveOperationException ignored) {
            }
            // The flag is set even when the field was not found, so a missing field is not
            // searched for again.
            consumedFieldLookedUp = true;
        }
        Field field = consumedField;
        if (field != null) {
            try {
                WindowInsets windowInsets = (WindowInsets) field.get(null);
                if (windowInsets != null) {
                    // The copy constructor gives this builder its own instance instead of the
                    // shared static value.
                    return new WindowInsets(windowInsets);
                }
            } catch (ReflectiveOperationException ignored) {
            }
        }
        // Reached when the field is missing, unreadable or null. The Rect constructor is then
        // tried with an empty Rect, which gives all-zero insets.
        if (!constructorLookedUp) {
            try {
                constructorRef = WindowInsets.class.getConstructor(Rect.class);
            } catch (ReflectiveOperationException ignored) {
            }
            constructorLookedUp = true;
        }
        Constructor constructor = constructorRef;
        if (constructor != null) {
            try {
                return (WindowInsets) constructor.newInstance(new Rect());
            } catch (ReflectiveOperationException ignored) {
                return null;
            }
        }
        // With null here, setSystemWindowInsets does nothing and build passes null to
        // toInsetsCompat.
        return null;
    }

    @Override
    public InsetsCompat build() {
        applyInsetTypes();
        InsetsCompat insetsCompat = InsetsCompat.toInsetsCompat(this.platformInsets, null);
        InsetsImpl impl = insetsCompat.impl;
        // Overridden insets are cleared on the new impl, and the builder's stable insets, possibly
        // null, are set on it.
        impl.setOverriddenInsets(null);
        impl.setStableInsets(this.stableInsets);
        return insetsCompat;
    }

    @Override
    public void setStableInsets(InsetValues insets) {
        this.stableInsets = insets;
    }

    @Override
    public void setSystemWindowInsets(InsetValues insets) {
        WindowInsets windowInsets = this.platformInsets;
        if (windowInsets != null) {
            this.platformInsets = windowInsets.replaceSystemWindowInsets(insets.left, insets.top, insets.right, insets.bottom);
        }
    }

    /**
     * Starts from an existing InsetsCompat's platform insets instead of the reflective empty one.
     */
    public WindowInsetsCompatLegacy(InsetsCompat insetsCompat) {
        super(insetsCompat);
        this.platformInsets = insetsCompat.toWindowInsets();
    }
}
