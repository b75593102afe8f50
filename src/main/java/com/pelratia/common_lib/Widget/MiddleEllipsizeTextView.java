package com.pelratia.common_lib.Widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 一个支持多行文本中间省略的自定义 TextView。
 * 当文本行数超过最大允许行数时，在超出区域的中间部分添加省略号。
 * 使用示例：
 * <com.pelratia.common_lib.Widget.MiddleEllipsizeTextView
 * android:layout_width="wrap_content"
 * android:layout_height="wrap_content"
 * android:ellipsize="middle"
 * android:maxLines="2" />
 */
public class MiddleEllipsizeTextView extends AppCompatTextView {

    /**
     * 构造方法，供代码中直接实例化时使用。
     */
    public MiddleEllipsizeTextView(Context context) {
        super(context);
    }

    /**
     * 构造方法，供 XML 布局中声明该控件时使用。
     */
    public MiddleEllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造方法，可支持自定义样式属性。
     */
    public MiddleEllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 重写 onLayout 方法，在布局完成后检查文本是否超出最大行数。
     * 如果超出，则在超出部分的中间添加省略号，并重新设置文本内容。
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs after the superclass has laid out, so getLayout() and getLineCount() reflect the
        // current text.
        super.onLayout(changed, left, top, right, bottom);

        // 如果最大行数大于 1，并且当前行数已超过最大行数，则执行中间省略逻辑
        if (getMaxLines() > 1 && getLineCount() > getMaxLines()) {
            // 获取第 maxLines 行最后一个可用字符的位置
            int endOfLastLine = getLayout().getLineEnd(getMaxLines() - 1);
            CharSequence text = getText();
            // Returns when nothing lies beyond the last visible line.
            if (text.length() <= endOfLastLine) return; // 安全校验

            int half = text.length() / 2;
            int endOfFirstLine = half;
            // Example: length 100 and endOfLastLine 40 give minWidth 63. The loop stops with the
            // cut at [18, 82), leaving 18 characters, "…" and 18 characters.
            int minWidth = text.length() - (endOfLastLine - 3); // 减去省略号所占位置

            // 从文本中间向两边扩展
            while (endOfFirstLine > 0 && half < text.length() && half - endOfFirstLine < minWidth) {
                endOfFirstLine--;
                half++;
            }

            // 拼接前半段 + "…" + 后半段，中间有省略号
            CharSequence ellipsizedText = TextUtils.concat(
                    text.subSequence(0, endOfFirstLine),
                    "…",
                    text.subSequence(half, text.length())
            );

            // 设置新的文本内容
            setText(ellipsizedText);
        }
    }
}
