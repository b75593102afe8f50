package com.pelratia.common_lib.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that writes its percentage after the reached part of the bar.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int barHeight;
    private final int textOffset;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        barHeight = (int) (2 * density);
        textOffset = (int) (6 * density);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        setMax(100);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textHeight = (int) (paint.descent() - paint.ascent());
        int height = getPaddingTop() + getPaddingBottom() + Math.max(barHeight, textHeight);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        String text = getProgress() * 100 / Math.max(1, getMax()) + "%";
        float textWidth = paint.measureText(text);
        float reached = width * getProgress() / (float) Math.max(1, getMax());
        // The text sits right after the reached part and never runs past the end of the bar.
        float textStart = Math.min(reached, width - textWidth);

        canvas.save();
        canvas.translate(getPaddingLeft(), 0);
        paint.setStrokeWidth(barHeight);
        if (textStart - textOffset > 0) {
            paint.setColor(Color.parseColor("#2196F3"));
            canvas.drawLine(0, centerY, textStart - textOffset, centerY, paint);
        }
        paint.setColor(Color.parseColor("#2196F3"));
        canvas.drawText(text, textStart, centerY - (paint.descent() + paint.ascent()) / 2f, paint);
        float unreachedStart = textStart + textWidth + textOffset;
        if (unreachedStart < width) {
            paint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawLine(unreachedStart, centerY, width, centerY, paint);
        }
        canvas.restore();
    }
}
