/*
 * Draws one rounded-stroke arc whose length, start and tilt follow how far the page has been
 * pulled. setPullProgress turns a clamped 0–1 progress into fractions of a turn and a rotation.
 * onSizeChanged fixes the box the arc is drawn in. onDraw converts those fractions to degrees on
 * each frame.
 */
package com.xm.browser.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 下拉刷新的圆弧指示器。
 */
public class WebViewPullRefreshIndicatorView extends View {
    public static final int RESERVED = 0;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final RectF arcBounds = new RectF();

    public float pullProgress;

    /**
     * arcStart, arcEnd and arcOffset are fractions of a full turn, not degrees; onDraw multiplies
     * them by 360.
     */
    public float arcStart;

    public float arcEnd;

    public float arcOffset;

    public float rotation;

    public boolean refreshing;

    public ValueAnimator animator;

    public final float strokeWidth;

    public final float padding;



    public WebViewPullRefreshIndicatorView(Context context) {
        super(context, null, 0);

        strokeWidth = 2.8f * getResources().getDisplayMetrics().density;
        padding = 8.5f * getResources().getDisplayMetrics().density;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }



    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (arcBounds.isEmpty() || (!refreshing && pullProgress <= 0f)) {
            return;
        }

        // Subtracting 90 moves zero to the top of the circle, because Canvas angles start at three
        // o'clock; at progress 0.5 the offset is -0.05, giving a start of -108 degrees and a sweep
        // of 74.7 degrees.
        float start = (arcStart + arcOffset) * 360f - 90f;
        float sweep = 360f * (arcEnd - arcStart);

        canvas.save();
        canvas.rotate(rotation, getWidth() / 2f, getHeight() / 2f);
        canvas.drawArc(arcBounds, start, sweep, false, paint);
        canvas.restore();
    }



    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 100px square at density 1 the inset is max(2.4, (100 - 17) / 2) = 41.5, which
        // leaves a 17px box centred in the view; the first term keeps half the stroke plus one
        // pixel inside the edges.
        float inset = Math.max(strokeWidth / 2f + 1f, (Math.min(w, h) - padding * 2f) / 2f);
        arcBounds.set(inset, inset, w - inset, h - inset);
    }



    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }



    public void setPullProgress(float progress) {
        pullProgress = Math.max(0f, Math.min(1f, progress));
        // While refreshing, only the clamped progress is stored and the arc keeps its geometry. At
        // full pull the arc spans 0.405 of a turn (145.8 degrees), starts 0.15 of a turn ahead and
        // is rotated 20 degrees.
        if (!refreshing) {
            float progress01 = Math.max(0f, Math.min(1f, pullProgress));
            arcStart = 0f;
            arcEnd = 0.01f + 0.79f * (progress01 * 0.5f);
            arcOffset = -0.25f + 0.4f * progress01;
            rotation = -20f + 40f * progress01;
            invalidate();
        }
    }

}
