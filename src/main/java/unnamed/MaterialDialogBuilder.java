/*
 * Builds an AlertDialog styled as a Material alert dialog. The constructor wraps the context in
 * the Material overlay and any materialAlertDialogTheme, then reads background insets, fill
 * colour, shape appearance and, on Android P and later, the platform dialog corner radius into a
 * MaterialShapeDrawable and a Rect. create lets the parent build the dialog, then installs that
 * drawable, inset by the Rect, as the window background. The setters store resolved text and
 * listeners in params before create is called.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;
import com.google.android.material.dialog.InsetDialogOnTouchListener;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public final class MaterialDialogBuilder extends DialogBuilder {
    // Material's attrs are named through its R: the aapt v1 build keeps every attr under 0x7f01, so
    // the numbers 0x7f04002b, 0x7f040133 and 0x7f040339 can't be pinned.
    public final MaterialShapeDrawable backgroundDrawable;
    public final Rect insets;

    public MaterialDialogBuilder(Context context) {
        // Both helpers read materialAlertDialogTheme from the caller's context, so the same
        // overlay id both wraps the context and is passed to the parent as the theme.
        super(MaterialDialogBuilder.wrapContext(context), MaterialDialogBuilder.themeResId(context));
        Context dialogContext = this.params.context;
        Resources.Theme theme = dialogContext.getTheme();
        int[] textAppearanceAttrs = new int[0];
        UiUtils.checkCompatibleTheme(dialogContext, null, R.attr.alertDialogStyle, 2132017473);
        int[] dialogAttrs = R.styleable.MaterialAlertDialog;
        UiUtils.checkTextAppearance(dialogContext, null, dialogAttrs, R.attr.alertDialogStyle, 2132017473, textAppearanceAttrs);
        TypedArray insetAttrs = dialogContext.obtainStyledAttributes(null, dialogAttrs, R.attr.alertDialogStyle, 2132017473);
        // Each inset falls back to a dimension resource when the style leaves it unset, and each
        // TypedArray here is recycled right after its reads.
        int insetStart = insetAttrs.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetStart, dialogContext.getResources().getDimensionPixelSize(2131166218));
        int insetTop = insetAttrs.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetTop, dialogContext.getResources().getDimensionPixelSize(2131166219));
        int insetEnd = insetAttrs.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetEnd, dialogContext.getResources().getDimensionPixelSize(2131166217));
        int insetBottom = insetAttrs.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetBottom, dialogContext.getResources().getDimensionPixelSize(2131166216));
        insetAttrs.recycle();
        // Start and end are mapped to left and right here, so the Rect holds absolute sides.
        boolean isRtl = dialogContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // Example: start 24 and end 16 give left 24 and right 16 in a left-to-right layout, and
        // left 16 and right 24 in right-to-left.
        int insetLeft = isRtl ? insetEnd : insetStart;
        int insetRight = !isRtl ? insetEnd : insetStart;
        this.insets = new Rect(insetLeft, insetTop, insetRight, insetBottom);
        String canonicalName = MaterialDialogBuilder.class.getCanonicalName();
        TypedValue surfaceValue = MaterialAttributes.resolve(dialogContext, R.attr.colorSurface);
        // The surface colour is the fill fallback, so a theme without colorSurface fails at once
        // with IllegalArgumentException.
        if (surfaceValue == null) {
            throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", canonicalName, dialogContext.getResources().getResourceName(R.attr.colorSurface)));
        }
        int resourceId = surfaceValue.resourceId;
        // A resource reference is resolved through getColor, while a literal colour is taken from
        // data directly.
        int surfaceColor = resourceId != 0 ? dialogContext.getColor(resourceId) : surfaceValue.data;
        TypedArray backgroundAttrs = dialogContext.obtainStyledAttributes(null, dialogAttrs, R.attr.alertDialogStyle, 2132017473);
        // When set, backgroundTint replaces the surface colour.
        int backgroundColor = backgroundAttrs.getColor(R.styleable.MaterialAlertDialog_backgroundTint, surfaceColor);
        backgroundAttrs.recycle();
        TypedArray shapeAttrs = dialogContext.obtainStyledAttributes(null, R.styleable.MaterialShape, R.attr.alertDialogStyle, 2132017473);
        // Missing shape attributes read as 0 and are passed to the builder as such.
        int shapeAppearance = shapeAttrs.getResourceId(R.styleable.MaterialShape_shapeAppearance, 0);
        int shapeOverlay = shapeAttrs.getResourceId(R.styleable.MaterialShape_shapeAppearanceOverlay, 0);
        shapeAttrs.recycle();
        ShapeAppearanceModel shapeModel = ShapeAppearanceModel.builder(dialogContext, shapeAppearance, shapeOverlay).build();
        MaterialShapeDrawable drawable = new MaterialShapeDrawable(shapeModel);
        // The elevation overlay is initialised from the dialog context so the elevation set in
        // create can take effect on the fill.
        drawable.initializeElevationOverlay(dialogContext);
        drawable.setFillColor(ColorStateList.valueOf(backgroundColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TypedValue typedValue = new TypedValue();
            // The platform dialogCornerRadius attribute exists from API 28, which is why this
            // block is gated, and it replaces all four corners of the Material shape.
            theme.resolveAttribute(android.R.attr.dialogCornerRadius, typedValue, true);
            float cornerRadius = typedValue.getDimension(this.params.context.getResources().getDisplayMetrics());
            // Only a non-negative dimension value overrides the corners
            if (typedValue.type == TypedValue.TYPE_DIMENSION && cornerRadius >= 0.0f) {
                ShapeAppearanceModel.Builder builder = drawable.getShapeAppearanceModel().toBuilder();
                builder.setTopLeftCornerSize(new AbsoluteCornerSize(cornerRadius));
                builder.setTopRightCornerSize(new AbsoluteCornerSize(cornerRadius));
                builder.setBottomRightCornerSize(new AbsoluteCornerSize(cornerRadius));
                builder.setBottomLeftCornerSize(new AbsoluteCornerSize(cornerRadius));
                drawable.setShapeAppearanceModel(builder.build());
            }
        }
        this.backgroundDrawable = drawable;
    }

    private static Context wrapContext(Context context) {
        TypedValue overlayValue = MaterialAttributes.resolve(context, R.attr.materialAlertDialogTheme);
        // A missing attribute yields theme 0, and the second wrapper is skipped.
        int overlayTheme = overlayValue == null ? 0 : overlayValue.data;
        Context wrapped = MaterialThemeOverlay.wrap(context, null, R.attr.alertDialogStyle, 2132017473);
        return overlayTheme != 0 ? new ContextThemeWrapper(wrapped, overlayTheme) : wrapped;
    }

    private static int themeResId(Context context) {
        TypedValue overlayValue = MaterialAttributes.resolve(context, R.attr.materialAlertDialogTheme);
        return overlayValue == null ? 0 : overlayValue.data;
    }

    @Override
    public final AlertDialog create() {
        // The background is installed after super.create, because the dialog's window is available
        // only once the dialog is built.
        AlertDialog dialog = super.create();
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        MaterialShapeDrawable drawable = this.backgroundDrawable;
        if (drawable != null) {
            // The shape drawable takes the decor view's elevation so its shadow and overlay match
            // the window.
            drawable.setElevation(decorView.getElevation());
        }
        Rect rect = this.insets;
        window.setBackgroundDrawable(new InsetDrawable(drawable, rect.left, rect.top, rect.right, rect.bottom));
        // The touch listener gets the same Rect, so touches are judged against the inset
        // background rather than the whole window.
        decorView.setOnTouchListener(new InsetDialogOnTouchListener(dialog, rect));
        return dialog;
    }

    public final void setMessage(int resId) {
        DialogParams params = this.params;
        // Text is resolved from the wrapped context at call time, so the resource id must exist
        // there, and each setter overwrites any earlier value in params.
        params.message = params.context.getText(resId);
    }

    public final void setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        DialogParams params = this.params;
        params.positiveButtonText = params.context.getText(resId);
        params.positiveButtonListener = listener;
    }

    public final void setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        DialogParams params = this.params;
        params.negativeButtonText = params.context.getText(resId);
        params.negativeButtonListener = listener;
    }

    public final void setTitle(int resId) {
        DialogParams params = this.params;
        params.title = params.context.getText(resId);
    }
}
