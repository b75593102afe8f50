/*
 * A ScrollView that wraps one selectable TextView it creates itself, grows with the text up to a
 * maximum height, and scrolls past it. init reads text color, text size, maximum height and
 * content description from styled attributes, falling back to black, 14sp and 200dp. onMeasure
 * measures the text with no height limit and sizes the view to the smaller of that height and the
 * cap, recording whether scrolling is needed. Accessibility info then reports that flag. setText
 * swaps in a placeholder description while the text is empty and restores the saved one once text
 * returns.
 */
package com.pelratia.common_lib.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;
import android.widget.TextView;

import styleables.Styleables;

public class AutoScrollTextView extends ScrollView {

    private TextView textView;
    private int maxHeight;
    /**
     * Rewritten on every onMeasure, so it reflects the last measure pass and is false before the
     * first.
     */
    private boolean isScrollable = false;
    private CharSequence savedContentDescription;
    /**
     * Set while the placeholder is active, so a second empty setText does not overwrite the saved
     * description with the placeholder.
     */
    private boolean placeholderShown = false;

    public AutoScrollTextView(Context context) {
        super(context);
        init(context, null);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 创建 TextView 并添加为子视图
        textView = new TextView(context);
        LayoutParams textViewParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        textView.setLayoutParams(textViewParams);
        textView.setTextIsSelectable(true);
        // This TextView is the only child added, which is what ScrollView allows.
        addView(textView);

        // 设置最大高度默认值 200dp
        int defaultMaxHeight = dpToPx(200);

        if (attrs != null) {
            // Attribute indexes as read below: 0 description, 1 max height, 2 text color, 3 text
            // size.
            TypedArray a = context.obtainStyledAttributes(attrs, Styleables.attrs);
            int textColor = a.getColor(2,
                    Color.BLACK);
            textView.setTextColor(textColor);

            float textSize = a.getDimension(
                    3,
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP,
                            14,
                            getResources().getDisplayMetrics()
                    )
            );
            // Applied in pixels because getDimension has already converted the value, including
            // the 14sp default.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            maxHeight = a.getDimensionPixelSize(
                    1,
                    defaultMaxHeight
            );

            CharSequence contentDescription = a.getText(0);
            if (contentDescription != null) {
                setContentDescription(contentDescription);
            }

            // Recycled only after every attribute has been read.
            a.recycle();
        } else {
            textView.setTextColor(Color.BLACK);
            // Without a unit, setTextSize treats 14 as sp, matching the attribute default.
            textView.setTextSize(14);
            maxHeight = defaultMaxHeight;
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reporting the TextView class lets accessibility services treat the view as text rather
        // than a scroll container.
        return TextView.class.getName();
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(TextView.class.getName());

        // 优先使用内部TextView的文本作为无障碍内容
        CharSequence text = textView.getText();
        // Empty text leaves the node's text unset.
        if (text != null && !text.toString().isEmpty()) {
            info.setText(text);
        }

        if (getContentDescription() != null) {
            info.setContentDescription(getContentDescription());
        }

        info.setScrollable(isScrollable);
        // Scroll actions are offered only when the last measure found the text taller than the
        // cap.
        if (isScrollable) {
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
            info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
        }
    }

    /**
     * With maxHeight 400 px, text measuring 600 px gives an exact 400 px and scrolling; text
     * measuring 250 px gives an exact 250 px and no scrolling. The text is measured against the
     * parent's width spec.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取父容器给定的宽度
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);

        // 创建一个不受高度限制的测量规格
        int makeMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        // 测量TextView
        textView.measure(widthMeasureSpec, makeMeasureSpec);

        // 获取TextView的测量高度
        int textViewHeight = textView.getMeasuredHeight();

        // 根据TextView的高度决定本身的测量规格
        if (textViewHeight > maxHeight) {
            // 文本超过最大高度，允许滚动
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
            isScrollable = true;
            // 显示滚动条
            setVerticalScrollBarEnabled(true);
        } else {
            // 文本未超过最大高度，使用实际高度
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(textViewHeight, MeasureSpec.EXACTLY);
            isScrollable = false;
            // 隐藏滚动条
            setVerticalScrollBarEnabled(false);
        }

        // The parent measure runs with the exact height chosen above, so the view never exceeds
        // maxHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置最大高度（单位：像素）
     */
    public void setMaxHeightPx(int maxHeightPx) {
        this.maxHeight = maxHeightPx;
        // A new layout pass is needed for onMeasure to apply the new cap.
        requestLayout();
    }

    /**
     * 设置最大高度（单位：dp）
     */
    public void setMaxHeightDp(int maxHeightDp) {
        this.maxHeight = dpToPx(maxHeightDp);
        requestLayout();
    }

    /**
     * 获取内部 TextView 实例
     */
    public TextView getTextView() {
        return textView;
    }

    /**
     * 辅助方法：dp 转 px
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounded to the nearest pixel: 3dp at density 1.5 gives 4.5, which becomes 5.
        return Math.round(dp * density);
    }

    public void setText(CharSequence text) {
        textView.setText(text);

        // 当文本变化时，更新无障碍信息
        if (TextUtils.isEmpty(text)) {
            // 空文本时设置默认描述
            if (!placeholderShown) {
                // The description is saved only on the first switch to empty, so the one set
                // before the placeholder is kept.
                savedContentDescription = getContentDescription();
                placeholderShown = true;
            }
            setContentDescription("空文本视图");
            // The placeholder is set, but the view is also hidden from accessibility while the
            // text is empty.
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            // 有文本时重置为可访问
            if (placeholderShown) {
                // Restores the saved description, which may be null if none was set before.
                setContentDescription(savedContentDescription);
                placeholderShown = false;
            }
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        // 重新测量
        requestLayout();
    }


}
