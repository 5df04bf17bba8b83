package com.app.classsicradio.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.classsicradio.R;

/**
 * Draws a cover as a vinyl disc and cross-fades from previousCover to cover as changeProgress goes
 * from 0 to 1. Each invalidate also updates the label and background views around the parent
 * VinylRecordView.
 */
public class CoverDiscView extends View {
    public final Paint coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    public final Paint previousCoverPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    public final Paint outerRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint innerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix matrix = new Matrix();

    public Bitmap cover;
    public Bitmap previousCover;
    /**
     * 1 means no transition is running, so at this value the previous cover is not drawn.
     */
    public float changeProgress = 1f;
    public ValueAnimator changeAnimator;

    public CoverDiscView(Context context) { super(context); initPaints(); }

    public final void initPaints() {
        setWillNotDraw(false);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        
        // Тень диска
        outerRimPaint.setStyle(Paint.Style.STROKE);
        outerRimPaint.setColor(Color.argb(70, 0, 0, 0));
        
        // Отверстие в центре диска (отверстие для штыря)
        // Используем цвет фона для совпадения с фоном диска
        int holeColor = Color.WHITE; // Значение по умолчанию
        try {
            holeColor = getContext().getColor(R.color.all_background);
        } catch (Exception e) {
            // Если не удалось получить цвет, используем белый
        }
        holePaint.setColor(holeColor);
        
        ringPaint.setStyle(Paint.Style.STROKE);
        try {
            ringPaint.setColor(getContext().getColor(R.color.vinyl_center_ring));
        } catch (Exception e) {
            // Значение по умолчанию
            ringPaint.setColor(Color.DKGRAY);
        }
        
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setColor(Color.argb(46, 255, 255, 255));
        
        // Кольца как в VinylLabelView
        innerRingPaint.setStyle(Paint.Style.STROKE);
        try {
            innerRingPaint.setColor(getContext().getColor(R.color.vinyl_center_ring));
        } catch (Exception e) {
            // Значение по умолчанию
            innerRingPaint.setColor(Color.DKGRAY);
        }
        
        outerRingPaint.setStyle(Paint.Style.STROKE);
        try {
            outerRingPaint.setColor(getContext().getColor(R.color.vinyl_outer_ring));
        } catch (Exception e) {
            // Значение по умолчанию
            outerRingPaint.setColor(Color.TRANSPARENT);
        }
    }

    @Nullable
    public Bitmap getCover() { return cover; }

    @Override public final void onDraw(@NonNull Canvas canvas) {
        Bitmap current = cover;
        Bitmap previous = previousCover;
        
        // Если нет обеих обложек, ничего не рисуем
        if (current == null && previous == null) {
            return;
        }

        final int w = getWidth();
        final int h = getHeight();
        final int size = Math.min(w, h);
        
        // Width or height can be 0 before layout, which would give a zero radius.
        if (size <= 0) return;

        final float cx = w / 2f;
        final float cy = h / 2f;
        final float progress = changeProgress;

        // Рисуем предыдущую обложку (исчезает)
        if (previous != null && progress < 1f) {
            // The old cover fades 1.25 times faster and is gone by progress 0.8. At progress 0.4:
            // prevProgress is 0.5, alpha 0.5 and scale 0.95.
            float prevProgress = Math.min(1f, progress * 1.25f); // ease-out
            float prevAlpha = 1f - prevProgress;
            float prevScale = 1f - (1f - 0.9f) * prevProgress; // Немного уменьшаем при уходе
            
            drawDisc(canvas, previous, previousCoverPaint, cx, cy, size, prevScale, prevAlpha);
        }

        // Рисуем текущую обложку (появляется)
        if (current != null) {
            // At progress 0.5 the new cover is drawn at scale 0.91 and alpha 0.5.
            float scale = 0.82f + 0.18f * progress; // от 0.82 до 1.0
            float alpha = progress; // от 0 до 1
            
            drawDisc(canvas, current, coverPaint, cx, cy, size, scale, alpha);
        }
    }
    
    public final void drawDisc(Canvas canvas, @NonNull Bitmap bitmap, @NonNull Paint paint,
                         float cx, float cy, int size, float scale, float alpha) {
        // Drawing a recycled bitmap throws, so that case and fully invisible passes are skipped.
        if (scale <= 0 || alpha <= 0 || bitmap.isRecycled()) {
            return;
        }
        
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            return;
        }
        
        // For size 400 at scale 1: R is 200, innerGapPx 6.4, coverR 192, outerGapPx 1.792,
        // innerRingRadius 196.8 and outerRingRadius about 192.7.
        final float R = size / 2f * scale; // Применяем scale к радиусу
        final float innerGapPx = Math.max(1.5f, 0.016f * size * scale); // Применяем scale к расстоянию
        final float coverR = 0.48f * size * scale;
        final float outerGapPx = Math.max(1.0f, 0.28f * innerGapPx);
        float innerRingRadius = R - innerGapPx / 2f;
        float outerRingRadius = R - innerGapPx - outerGapPx / 2f;

        // Вычисляем размер для заполнения всего диска (аналогично VinylLabelView)
        // Диск имеет диаметр coverR * 2
        final float discDiameter = coverR * 2f;
        
        // Масштабируем до размера диска, сохраняя пропорции
        // Используем большую сторону, чтобы обложка заполнила весь диск
        float scaleFactor = Math.max(discDiameter / bitmapWidth, discDiameter / bitmapHeight);
        
        // Центрируем bitmap
        matrix.reset();
        // The order matters. Move the bitmap centre to the origin, scale about the origin, then
        // move to the view centre. Scaling first would also scale the offset.
        matrix.postTranslate(-bitmapWidth / 2f, -bitmapHeight / 2f);
        matrix.postScale(scaleFactor, scaleFactor);
        matrix.postTranslate(cx, cy);

        // Создаем shader для обложки
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The scale factor uses the larger ratio, so the bitmap covers the whole circle and is
        // cropped like centre-crop. For a 300x200 bitmap in a 384 px disc the factor is 1.92.
        shader.setLocalMatrix(matrix);

        int alphaInt = Math.round(Math.min(1f, alpha) * 255);

        // Рисуем кольца (как в VinylLabelView)
        innerRingPaint.setStrokeWidth(innerGapPx);
        // The ring paints are shared by both passes, so stroke and alpha are set fresh on every
        // call.
        innerRingPaint.setAlpha(alphaInt);
        canvas.drawCircle(cx, cy, innerRingRadius, innerRingPaint);
        
        outerRingPaint.setStrokeWidth(outerGapPx);
        outerRingPaint.setAlpha(alphaInt);
        canvas.drawCircle(cx, cy, outerRingRadius, outerRingPaint);

        paint.setShader(shader);
        paint.setAlpha(alphaInt);
        canvas.drawCircle(cx, cy, coverR, paint);
        // Removing the shader keeps the paint from holding on to the bitmap between frames.
        paint.setShader(null); // Очищаем shader

        // Тень диска
        float outerStroke = Math.max(1f, 0.004f * size * scale);
        // setAlpha replaces the alpha given in initPaints, so the rim peaks at 60 of 255.
        outerRimPaint.setStrokeWidth(outerStroke);
        // Same rule for the highlight: its alpha tops out at 40.
        outerRimPaint.setAlpha(Math.round(60 * alpha));
        canvas.drawCircle(cx, cy, coverR - outerRimPaint.getStrokeWidth() / 2f, outerRimPaint);

        // Блик
        float highlightStroke = Math.max(1f, 0.005f * size * scale);
        highlightPaint.setStrokeWidth(highlightStroke);
        highlightPaint.setAlpha(Math.round(40 * alpha));
        canvas.drawCircle(cx, cy, coverR * 0.5f, highlightPaint);

        // Отверстие в центре диска (отверстие для штыря)
        float holeRadius = 0.024f * size * scale;
        // The hole radius is 2.4% of size, for example 9.6 px when size is 400.
        holePaint.setAlpha(alphaInt);
        canvas.drawCircle(cx, cy, holeRadius, holePaint);
        ringPaint.setStrokeWidth(Math.max(1f, size * 0.009f * scale));
        ringPaint.setAlpha(alphaInt);
        canvas.drawCircle(cx, cy, holeRadius, ringPaint);
    }

    /**
     * Cancels the animator so no progress updates reach a detached view. The transition is reset
     * to its finished state.
     */
    @Override public final void onDetachedFromWindow() {
        if (changeAnimator != null) {
            changeAnimator.cancel();
            changeAnimator = null;
        }
        previousCover = null;
        changeProgress = 1f;
        super.onDetachedFromWindow();
    }
    
    /**
     * Manual progress wins over a running animation. Values are clamped to 0..1, and at 1 the old
     * cover is dropped.
     */
    public void setChangeProgress(float progress) {
        // Отменяем анимацию, если она идет (при ручном управлении прогрессом)
        if (changeAnimator != null) {
            changeAnimator.cancel();
            changeAnimator = null;
        }
        this.changeProgress = Math.max(0f, Math.min(1f, progress));
        
        // Если переход завершен, убираем предыдущую обложку
        if (this.changeProgress >= 1f) {
            previousCover = null;
        }
        
        invalidate();
    }
    
    @Override
    public final void invalidate() {
        // Every invalidate, including ones from the framework, recomputes the center views.
        // getParent() is null until the view is attached, so nothing happens then.
        super.invalidate();
        // Обновляем прозрачность и масштаб центра при изменении прогресса перехода
        if (getParent() instanceof VinylRecordView) {
            VinylRecordView parent = (VinylRecordView) getParent();
            float progress = changeProgress;
            
            // Вычисляем alpha, scale и видимость
            float targetAlpha;
            boolean background = cover != null || previousCover != null;
            
            // Определяем случай: есть обе обложки или только одна (при паузе все исчезают)
            boolean hasBothCovers = cover != null && previousCover != null;
            boolean noCovers = cover == null && previousCover == null;
            
            // Current cover only: progress 0.4 gives 0.4, and the center is hidden from about
            // 0.667 on. Previous only: it stays at 0 until 0.2, then 0.6 gives 0.5. The center's
            // scale runs from 0.94 when hidden to 1.0 when fully shown.
            if (hasBothCovers) {
                // Есть обе обложки - центр скрыт
                targetAlpha = 0f;
            } else if (cover != null && !noCovers) {
                // Только текущая обложка (начальная установка) - центр исчезает по мере появления обложки
                targetAlpha = 1f - Math.min(1f, progress * 1.5f);
            } else if (previousCover != null && !noCovers) {
                // Только предыдущая обложка - центр появляется в конце перехода
                targetAlpha = Math.min(1f, Math.max(0f, (progress - 0.2f) / 0.8f));
            } else {
                // Нет обложек вообще - центр виден
                targetAlpha = 1f;
            }
            
            // Вычисляем scale для центра
            float targetScale = 0.94f + (0.06f * targetAlpha);
            
            // Применяем alpha и scale к центру
            View labelView = parent.findViewById(R.id.vinyl_label_view);
            View labelBitmap = parent.findViewById(R.id.vinyl_label_bitmap);
            View[] centerViews = {labelView, labelBitmap};
            
            for (View view : centerViews) {
                if (view != null) {
                    // Values are compared first so that unchanged views are not invalidated on
                    // every frame.
                    if (view.getAlpha() != targetAlpha) {
                        view.setAlpha(targetAlpha);
                    }
                    if (view.getScaleX() != targetScale) {
                        view.setScaleX(targetScale);
                        view.setScaleY(targetScale);
                    }
                }
            }
            
            // Плавно меняем alpha для задней темной части (vinyl_view_background)
            if (parent.getParent() instanceof ViewGroup) {
                ViewGroup vinylContainer = (ViewGroup) parent.getParent();
                View vinylBackground = vinylContainer.findViewById(R.id.vinyl_view_background);
                if (vinylBackground instanceof ViewGroup) {
                    ViewGroup bgGroup = (ViewGroup) vinylBackground;
                    if (bgGroup.getChildCount() > 0) {
                        View backgroundView = bgGroup.getChildAt(0);
                        if (backgroundView.getAlpha() != targetAlpha) {
                            backgroundView.setAlpha(targetAlpha);
                        }
                    }
                }
            }
            
            // Проверяем, изменилась ли видимость background
            if (background != parent.backgroundVisible) {
                // Кешируем getParent() один раз для оптимизации
                ViewGroup vinylContainer = null;
                // Z-order changes only when cover presence flips. bringToFront reorders children
                // inside the container.
                View vinylBackground = null;
                if (parent.getParent() instanceof ViewGroup) {
                    vinylContainer = (ViewGroup) parent.getParent();
                    vinylBackground = vinylContainer.findViewById(R.id.vinyl_view_background);
                }
                
                // Устанавливаем видимость только если изменилась
                parent.backgroundVisible = background;
                
                // Меняем z-order в зависимости от видимости
                if (vinylContainer != null) {
                    if (background) {
                        // Обложка есть - рисуем vinylView поверх vinylBackground
                        parent.bringToFront();
                    } else {
                        // Обложки нет - рисуем vinylBackground поверх vinylView
                        if (vinylBackground != null) {
                            vinylBackground.bringToFront();
                        }
                    }
                }
            }
        }
    }

    public CoverDiscView(Context context, AttributeSet attrs) { super(context, attrs); initPaints(); }
    public CoverDiscView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); initPaints(); }
}
