/*
 * Draws a round label: a filled circle, then an inner and an outer ring, each drawn only when its
 * color resource is not transparent. The ring sizes set the padding, and each visible child is
 * laid out as a centered square inside it. A logo rotated by logoAngle is shown through the
 * vinyl_label_logo ImageView when it has a drawable, and otherwise is drawn on the canvas from
 * logoDrawable.
 */
package com.app.classsicradio.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.app.classsicradio.R;

import unnamed.LabelDefaults;

public class VinylLabelView extends FrameLayout {

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint innerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Drawable logoDrawable;
    public final RectF logoBounds = new RectF();
    /**
     * Degrees; applied to the logo ImageView or to the canvas fallback.
     */
    public float logoAngle = 0f;
    /**
     * Set from the ring colors' alpha; they change ring sizes and padding as well as drawing.
     */
    public boolean hasInnerRing;
    public boolean hasOuterRing;

    static {
        new LabelDefaults();
    }

    public VinylLabelView(Context context) { super(context); initPaints(); }
    
    public final void initPaints() {
        // Включаем отрисовку
        setWillNotDraw(false);
        // Отключаем обрезку по краям для логотипа
        setClipToPadding(false);
        // Отключаем обрезку дочерних элементов для логотипа
        setClipChildren(false);
        // Отключаем обрезку по контуру
        setClipToOutline(false);
        
        fillPaint.setStyle(Paint.Style.FILL);
        innerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        
        // Инициализируем цвета из ресурсов
        int fillColor = Color.WHITE;
        // Rings default to transparent, so a failed color lookup turns the ring off.
        int innerRingColor = Color.TRANSPARENT;
        int outerRingColor = Color.TRANSPARENT;
        try {
            fillColor = getContext().getColor(R.color.all_background);
        } catch (Exception ignored) {}
        try {
            innerRingColor = getContext().getColor(R.color.vinyl_center_ring);
        } catch (Exception ignored) {}
        try {
            outerRingColor = getContext().getColor(R.color.vinyl_outer_ring);
        } catch (Exception ignored) {}
        
        fillPaint.setColor(fillColor);
        innerRingPaint.setColor(innerRingColor);
        outerRingPaint.setColor(outerRingColor);
        
        hasInnerRing = Color.alpha(innerRingColor) > 0;
        hasOuterRing = Color.alpha(outerRingColor) > 0;
        
        try {
            logoDrawable = getContext().getDrawable(R.drawable.svg_main_ico);
        } catch (Exception ignored) {
            logoDrawable = null;
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutLogo(w, h);
        invalidateOutline();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout places the children first; layoutLogo then moves them into the centered
        // square.
        super.onLayout(changed, left, top, right, bottom);
        layoutLogo(getWidth(), getHeight());
    }

    public final void layoutLogo(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        int size = Math.min(width, height);
        int padding = computePadding(size);
        // setPadding asks for a new layout, so it is called only when the padding differs, to
        // avoid repeated layouts.
        if (getPaddingLeft() != padding || getPaddingTop() != padding
                || getPaddingRight() != padding || getPaddingBottom() != padding) {
            setPadding(padding, padding, padding, padding);
        }
        // Example: a 300x200 view with no rings has size 200, padding 24 and innerSize 152, so
        // each child spans from (74, 24) to (226, 176).
        int innerSize = Math.max(1, size - padding * 2);
        int left = (width - innerSize) / 2;
        int top = (height - innerSize) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(
                    MeasureSpec.makeMeasureSpec(innerSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerSize, MeasureSpec.EXACTLY)
            );
            child.layout(left, top, left + innerSize, top + innerSize);
        }
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        final int w = getWidth();
        final int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }

        final int size = Math.min(w, h);
        final float cx = w / 2f;
        final float cy = h / 2f;

        // Заливка фона
        canvas.drawCircle(cx, cy, size / 2f, fillPaint);

        final float[] rings = computeRingRadii(size);

        // A disabled ring has stroke 0.
        if (hasInnerRing && rings[1] > 0f) {
            innerRingPaint.setStrokeWidth(rings[1]);
            canvas.drawCircle(cx, cy, rings[0], innerRingPaint);
        }

        if (hasOuterRing && rings[3] > 0f) {
            outerRingPaint.setStrokeWidth(rings[3]);
            canvas.drawCircle(cx, cy, rings[2], outerRingPaint);
        }


        // Fallback на случай, если ImageView логотипа не настроен
        View logoView = findViewById(R.id.vinyl_label_logo);
        boolean hasLogoImageView = logoView instanceof ImageView && ((ImageView) logoView).getDrawable() != null;

        // Если ImageView не настроен, рисуем логотип через Canvas (fallback)
        if (!hasLogoImageView && logoDrawable != null) {
            // Same square as the child layout, so the canvas logo sits where the ImageView would.
            final int logoPx = Math.max(1, size - computePadding(size) * 2);
            computeLogoBounds(logoPx, logoBounds);

            canvas.save();
            canvas.rotate(logoAngle, cx, cy);

            logoDrawable.setBounds(
                    Math.round(logoBounds.left),
                    Math.round(logoBounds.top),
                    Math.round(logoBounds.right),
                    Math.round(logoBounds.bottom)
            );
            logoDrawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Padding is 12 percent of size plus the gap from the edge to the inner edge of the innermost
     * drawn ring, but never below 10 percent (at least 1 px). Example: size 200 with both rings
     * gives 86.2 - 1.2 = 85, so pad 24 + 15 = 39; with no rings pad is 24 against a minimum of 20.
     */
    public final int computePadding(int size) {
        int min = Math.max(1, Math.round(0.1f * size));
        float half = size / 2f;
        float outerRadius;
        if (size <= 0) {
            outerRadius = 0f;
        } else if (!hasInnerRing && !hasOuterRing) {
            outerRadius = half;
        } else {
            float[] rings = computeRingRadii(size);
            if (hasOuterRing) {
                outerRadius = rings[2] - rings[3] / 2f;
            } else {
                outerRadius = rings[0] - rings[1] / 2f;
            }
        }
        float pad = size * 0.12f + (half - outerRadius);
        if (pad > min) {
            return Math.round(pad);
        }
        return min;
    }

    /**
     * Returns {inner radius, inner stroke, outer radius, outer stroke}, each radius at the
     * stroke's center. Example, size 200 with both rings: strokes 7 and 2.4, inner radius 100 - 2
     * - 3.5 = 94.5, outer radius 94.5 - 3.5 - 3.6 - 1.2 = 86.2.
     */
    public final float[] computeRingRadii(int size) {
        float mainStrokeWidth = 0.01f * size;
        float innerStrokeWidth = hasInnerRing ? 0.035f * size : 0f;
        float outerStrokeWidth = hasOuterRing ? 0.012f * size : 0f;
        float innerRadius = size / 2f - mainStrokeWidth - innerStrokeWidth / 2f;
        float spacingBetweenRings = hasInnerRing && hasOuterRing ? 0.018f * size : 0f;
        float outerRadius = innerRadius - innerStrokeWidth / 2f - spacingBetweenRings - outerStrokeWidth / 2f;
        return new float[]{innerRadius, innerStrokeWidth, outerRadius, outerStrokeWidth};
    }

    /**
     * Centered on the whole view, not on its padded area.
     */
    private void computeLogoBounds(int actualLogoSize, RectF out) {
        int w = getWidth();
        int h = getHeight();
        float cx = w / 2f;
        float cy = h / 2f;
        float half = actualLogoSize / 2f;
        out.set(cx - half, cy - half, cx + half, cy + half);
    }

    public final void updateLogoRotation() {
        View v = findViewById(R.id.vinyl_label_logo);
        if (!(v instanceof ImageView)) return;
        ImageView iv = (ImageView) v;
        if (iv == null) return;

        // An ImageView without a drawable is reset to 0 degrees.
        float targetRotation = (iv.getDrawable() != null) ? logoAngle : 0f;
        if (iv.getRotation() != targetRotation) {
            iv.setRotation(targetRotation);
        }

        invalidate(); // центр может быть фоулбеком на Canvas
    }

    /**
     * Updates both logo paths, the ImageView rotation and the canvas fallback.
     */
    public void setLogoAngle(float angleDeg) {
        logoAngle = angleDeg;
        updateLogoRotation();
        invalidate();
    }

    public float getLogoAngle() { return logoAngle; }

    public VinylLabelView(Context context, AttributeSet attrs) { super(context, attrs); initPaints(); }
    public VinylLabelView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); initPaints(); }
}
