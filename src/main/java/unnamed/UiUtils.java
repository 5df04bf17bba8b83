/*
 * Static helpers for Material views: two checks run while a view reads its style attributes and
 * throw when the theme lacks what the view needs, and a third sets uniform text auto-sizing.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.google.android.material.R;
import com.google.android.material.internal.ThemeEnforcement;

/* Small view and theme helpers. */
public final class UiUtils {

    /**
     * Fails when the theme cannot host a Material component: a style that asks for a Material theme
     * is checked for one, and every style for an AppCompat theme.
     */
    public static void checkCompatibleTheme(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        // The ThemeEnforcement attributes are resolved from the view's own attributes, then
        // defStyleAttr, then defStyleRes, so any of these can turn enforcement on.
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.ThemeEnforcement, defStyleAttr, defStyleRes);
        boolean enforceMaterialTheme = a.getBoolean(R.styleable.ThemeEnforcement_enforceMaterialTheme, false);
        // Recycled before the checks run, because they may throw and would otherwise leave the
        // array unrecycled.
        a.recycle();
        if (enforceMaterialTheme) ThemeEnforcement.checkMaterialTheme(context);
        ThemeEnforcement.checkAppCompatTheme(context);
    }

    /**
     * When the style asks for it, fails unless a text appearance is set: android:textAppearance when
     * no indices are given, else every attribute of attrs at those indices.
     */
    public static void checkTextAppearance(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes, int[] textAppearanceResIndices) {
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.ThemeEnforcement, defStyleAttr, defStyleRes);
        boolean enforce = a.getBoolean(R.styleable.ThemeEnforcement_enforceTextAppearance, false);
        // -1 stands for an unresolved reference, so valid means android:textAppearance points at
        // some resource.
        boolean valid = a.getResourceId(R.styleable.ThemeEnforcement_android_textAppearance, -1) != -1;
        a.recycle();
        if (!enforce) return;
        // With indices given, android:textAppearance no longer counts: validity is recomputed from
        // attrs alone, and a single unresolved index, say one of two, makes it false.
        if (textAppearanceResIndices.length > 0) {
            TypedArray b = context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
            valid = true;
            for (int index : textAppearanceResIndices) {
                if (b.getResourceId(index, -1) == -1) valid = false;
            }
            b.recycle();
        }
        if (!valid) {
            throw new IllegalArgumentException("This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).");
        }
    }

    /** Lets the text shrink from maxSp down to minSp, in 1sp steps, to fit its view. */
    public static void setAutoSizeRange(TextView view, int minSp, int maxSp) {
        // Sizes step by 1sp, so a range of 12 to 16 allows five sizes: 12, 13, 14, 15 and 16.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view, minSp, maxSp, 1, TypedValue.COMPLEX_UNIT_SP);
    }
}
