package com.pelratia.common_lib.Widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Site icon: shows a bitmap, or, when there is none, a coloured circle with the first character
 * of a text.
 */
public class AvatarImageView extends AppCompatImageView {

    private static final int[] SEED_COLORS = {
            0xFF4CAF50, 0xFF2196F3, 0xFFFF9800, 0xFF9C27B0, 0xFFE91E63, 0xFF009688, 0xFF795548, 0xFF3F51B5
    };

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private boolean showText;

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The same text always gives the same colour.
     */
    public int getColorBySeed(String seed) {
        if (TextUtils.isEmpty(seed)) {
            return SEED_COLORS[0];
        }
        return SEED_COLORS[(seed.hashCode() & 0x7FFFFFFF) % SEED_COLORS.length];
    }

    public void setTextAndColor(String text, int color) {
        this.text = text;
        this.showText = true;
        circlePaint.setColor(color);
        setImageDrawable(null);
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        this.showText = false;
        setImageBitmap(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showText) {
            super.onDraw(canvas);
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, circlePaint);
        if (!TextUtils.isEmpty(text)) {
            textPaint.setTextSize(radius);
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text.substring(0, 1), cx, baseline, textPaint);
        }
    }
}
