/*
 * Horizontal single-choice selector. buildViews turns textArray, from XML or a setter, into
 * equal-width TextView children, and selectedIndex decides which child gets the selected text
 * color and the highlight. onDraw paints a rounded background over the whole view and a rounded
 * rectangle at the selected child's bounds, and the children are drawn on top afterwards. Clicking
 * a child goes through setSelectedIndex, which recolors, redraws and reports the index with its
 * value from valueArray, or the boxed index when there is no value.
 */
package com.pelratia.common_lib.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import res.SegmentedSelectorStyleable;

/**
 * 分段选择器控件
 * 支持多个选项的水平分段选择
 */
public class SegmentedSelector extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(int position, Object value);
    }

    private String[] textArray;
    private Object[] valueArray;
    private int selectedIndex = 0;
    private OnItemSelectedListener onItemSelectedListener;
    
    // 样式属性
    private int containerBackgroundColor = 0xFFE0E0E0;
    private int selectedBackgroundColor = Color.WHITE;
    private int selectedTextColor = 0xFF333333;
    private int unselectedTextColor = 0xFF666666;
    private float itemTextSize = 14f;
    /**
     * The padding, corner radius and margin defaults are plain pixel values, not scaled by
     * density; values read from XML through getDimension are already in pixels.
     */
    private float itemPaddingVertical = 8f;
    private float itemCornerRadius = 16f;
    private float itemMargin = 4f;

    // 绘制相关
    private Paint containerBackgroundPaint;
    private Paint selectedBackgroundPaint;
    private RectF containerBackgroundRect;

    public SegmentedSelector(Context context) {
        super(context);
        init(context, null);
    }

    public SegmentedSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SegmentedSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Text size is held in pixels. For example, scaledDensity 3 gives 42 px for 14 sp, and
        // createItemView divides it back to sp.
        itemTextSize = 14f * context.getResources().getDisplayMetrics().scaledDensity;
        
        if (attrs != null) {
            // Attributes are read by position in SegmentedSelectorStyleable.ATTRS, so each index
            // here must match the order of that array.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, SegmentedSelectorStyleable.ATTRS);
            
            containerBackgroundColor = typedArray.getColor(0, 0xFFE0E0E0);
            selectedBackgroundColor = typedArray.getColor(5, Color.WHITE);
            selectedTextColor = typedArray.getColor(7, 0xFF333333);
            unselectedTextColor = typedArray.getColor(9, 0xFF666666);
            itemTextSize = typedArray.getDimension(4, itemTextSize);
            itemPaddingVertical = typedArray.getDimension(3, 8f);
            itemCornerRadius = typedArray.getDimension(1, 16f);
            itemMargin = typedArray.getDimension(2, 4f);
            // The selection from XML notifies no listener, because none can be set yet during
            // construction.
            selectedIndex = typedArray.getInt(6, 0);
            // 从字符串数组资源读取文本列表
            int textArrayResourceId = typedArray.getResourceId(8, 0);
            if (textArrayResourceId != 0) {
                textArray = context.getResources().getStringArray(textArrayResourceId);
            }
            
            // 从整型数组资源读取值列表
            int valueArrayResourceId = typedArray.getResourceId(10, 0);
            if (valueArrayResourceId != 0) {
                int[] intArray = context.getResources().getIntArray(valueArrayResourceId);
                // The ints are boxed into Integer, so getSelectedValue returns an Integer for
                // values defined in XML.
                valueArray = new Integer[intArray.length];
                for (int i = 0; i < intArray.length; i++) {
                    valueArray[i] = intArray[i];
                }
            }
            
            typedArray.recycle();
        }

        // 初始化画笔
        containerBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The paints are built after the attributes are read so they carry the XML colors.
        // setWillNotDraw(false) below is needed because a ViewGroup with no background otherwise
        // skips onDraw.
        containerBackgroundPaint.setColor(containerBackgroundColor);
        selectedBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedBackgroundPaint.setColor(selectedBackgroundColor);

        // 设置背景为透明
        setBackground(null);
        
        // 设置自定义绘制
        setWillNotDraw(false);

        // 如果通过XML设置了textArray，则构建视图
        if (textArray != null && textArray.length > 0) {
            buildViews();
        }
    }

    /**
     * 设置文本数组
     */
    public void setTextArray(String[] textArray) {
        // Keeps the previous valueArray and selectedIndex; if the new list is shorter,
        // getSelectedText returns an empty string and no highlight is drawn until a valid index is
        // set.
        this.textArray = textArray;
        buildViews();
    }
    
    /**
     * 同时设置文本和值数组
     */
    public void setTextAndValueArray(String[] textArray, Object[] valueArray) {
        this.textArray = textArray;
        this.valueArray = valueArray;
        buildViews();
    }

    /**
     * 获取当前选中的值
     */
    public Object getSelectedValue() {
        // When there is no value for the index, the boxed index itself is returned, so callers may
        // get an Integer either way.
        if (valueArray != null && selectedIndex < valueArray.length) {
            return valueArray[selectedIndex];
        }
        return selectedIndex; // 如果没有值数组，返回索引
    }
    
    /**
     * 获取当前选中的索引
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }
    
    /**
     * 获取当前选中的文本
     */
    public String getSelectedText() {
        if (textArray != null && selectedIndex < textArray.length) {
            return textArray[selectedIndex];
        }
        return "";
    }

    /**
     * 设置选中状态
     */
    public void setSelectedIndex(int index) {
        // An out-of-range index, or a missing text list, is ignored with no listener call;
        // choosing the current index again still notifies.
        if (textArray != null && index >= 0 && index < textArray.length) {
            this.selectedIndex = index;
            updateSelection();
            invalidate();
            
            if (onItemSelectedListener != null) {
                // Example: valueArray {10, 20} with three texts and index 2 reports the value 2,
                // the index itself.
                Object value = (valueArray != null && index < valueArray.length) 
                    ? valueArray[index] : index;
                onItemSelectedListener.onItemSelected(index, value);
            }
        }
    }

    /**
     * 设置选中监听器
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * 构建子视图
     */
    private void buildViews() {
        // Removes all children, including any added from outside, so afterwards child position i
        // matches text index i.
        removeAllViews();

        if (textArray == null || textArray.length == 0) return;

        int itemCount = textArray.length;

        for (int i = 0; i < itemCount; i++) {
            TextView itemView = createItemView(textArray[i], i, itemCount);
            final int finalIndex = i;
            // Each click goes through setSelectedIndex, so clicks and code share the same range
            // check and listener call.
            itemView.setOnClickListener(v -> setSelectedIndex(finalIndex));
            addView(itemView);
        }

        updateSelection();
    }

    /**
     * 创建单个选项视图
     */
    private TextView createItemView(String text, int index, int totalCount) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(itemTextSize / getResources().getDisplayMetrics().scaledDensity);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, (int) itemPaddingVertical, 0, (int) itemPaddingVertical);

        // 设置布局参数
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        // Width 0 with weight 1 splits the row equally; the left margin on every item except the
        // first puts itemMargin between neighbours but not at the ends.
        if (index > 0) {
            params.leftMargin = (int) itemMargin;
        }
        textView.setLayoutParams(params);

        // 设置背景为透明，使用自定义绘制
        textView.setBackground(null);

        return textView;
    }

    /**
     * 根据选中状态更新文本颜色
     */
    private void updateSelection() {
        // Only recolors text; the highlight comes from drawSelectedBackground, which is why
        // setSelectedIndex also invalidates.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                
                if (i == selectedIndex) {
                    textView.setTextColor(selectedTextColor);
                } else {
                    textView.setTextColor(unselectedTextColor);
                }
            }
        }
    }

    /**
     * ViewGroup drawing runs onDraw before the children, so both backgrounds sit beneath the item
     * text.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // 首先绘制容器背景
        drawContainerBackground(canvas);
        
        // 然后执行父类绘制
        super.onDraw(canvas);
        
        // 最后绘制选中背景，子视图随后绘制在其上方
        drawSelectedBackground(canvas);
    }



    /**
     * 绘制容器背景
     */
    private void drawContainerBackground(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        
        // Skipped before the first layout, while width or height is still 0.
        if (width <= 0 || height <= 0) return;
        
        containerBackgroundRect = new RectF(0, 0, width, height);
        
        Path containerPath = new Path();
        containerPath.addRoundRect(containerBackgroundRect, itemCornerRadius, itemCornerRadius, Path.Direction.CW);
        
        canvas.drawPath(containerPath, containerBackgroundPaint);
    }

    /**
     * 绘制选中状态的背景
     */
    private void drawSelectedBackground(Canvas canvas) {
        // Guards against a selectedIndex left beyond the last child after a shorter list was set.
        if (getChildCount() == 0 || selectedIndex < 0 || selectedIndex >= getChildCount()) return;
        
        View selectedChild = getChildAt(selectedIndex);
        if (selectedChild == null) return;
        
        // Child bounds are in this view's coordinates, which match the canvas in onDraw, so the
        // highlight lands behind the selected item with the margins excluded.
        float left = selectedChild.getLeft();
        float top = selectedChild.getTop();
        float right = selectedChild.getRight();
        float bottom = selectedChild.getBottom();
        
        RectF selectedRect = new RectF(left, top, right, bottom);
        
        Path selectedPath = new Path();
        selectedPath.addRoundRect(selectedRect, itemCornerRadius, itemCornerRadius, Path.Direction.CW);
        
        canvas.drawPath(selectedPath, selectedBackgroundPaint);
    }

    /**
     * 设置容器背景色（通过代码）
     */
    public void setContainerBackgroundColor(int color) {
        this.containerBackgroundColor = color;
        // The paint is updated as well, because drawing reads the paint rather than the field.
        containerBackgroundPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置选中背景色（通过代码）
     */
    public void setSelectedBackgroundColor(int color) {
        this.selectedBackgroundColor = color;
        selectedBackgroundPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置选中文本颜色（通过代码）
     */
    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        updateSelection();
    }

    /**
     * 设置未选中文本颜色（通过代码）
     */
    public void setUnselectedTextColor(int color) {
        this.unselectedTextColor = color;
        updateSelection();
    }

    /**
     * 设置间距（通过代码）
     */
    public void setItemMargin(float margin) {
        this.itemMargin = margin;
        // Margins are fixed when each child is created, so the row is rebuilt; buildViews then
        // reapplies the selection colors.
        buildViews();
    }
}
