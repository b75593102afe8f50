package com.xm.browser.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.mingzhisoft.browser.R;

import webview.OnFastScrollListener;

import app.cachehelper.CacheDispatcher;

/**
 * WebView快速滚动组件
 * 提供自定义的快速滚动条，支持拖拽滚动
 * 与WebViewEdgeFeedbackLayout配合使用
 *
 * 设计要点：
 * - 继承FrameLayout，布局轨道和滑块
 * - 比例映射：滑块位置 <-> 滚动百分比
 * - 通过WebViewEdgeFeedbackLayout同步更新
 */
public class WebViewFastScroller extends FrameLayout {

    public static final int RESERVED = 0;

    /**
     * 滚动轨道视图
     */
    public final View track;

    /**
     * 滚动滑块
     * 拖拽此滑块可以滚动WebView内容
     */
    public final View thumb;

    /**
     * 监听器接口
     * 用于与WebViewEdgeFeedbackLayout通信
     */
    public OnFastScrollListener listener;

    /**
     * 是否允许点击右侧区域开始拖拽
     * true: 点击滑块或右侧交互区域均可开始拖拽
     * false: 只有点击滑块才能开始拖拽
     */
    public boolean tapTrackToScroll = false;

    /**
     * 当前滑块位置比例（0.0-1.0）
     * 用于计算滑块的实际位置
     */
    public float thumbFraction;

    /**
     * 是否正在拖拽滑块
     */
    public boolean dragging;

    /**
     * 是否临时显示
     */
    public boolean temporarilyVisible;

    /**
     * 构造函数
     * 初始化快速滚动条，创建轨道和滑块
     *
     * @param context 应用程序上下文
     */
    public WebViewFastScroller(Context context) {
        super(context, null, 0);

        // 允许子视图超出边界
        setClipChildren(false);
        setClipToPadding(false);

        // 创建轨道视图
        track = new View(context);
        track.setBackgroundResource(R.drawable.gr);
        // Track is 3dp wide and 12dp in from the right. The thumb, 26dp wide and flush right,
        // spans that strip, so the track runs beneath the thumb.
        FrameLayout.LayoutParams trackLp = new FrameLayout.LayoutParams(dpToPx(3), LayoutParams.MATCH_PARENT);
        trackLp.gravity = Gravity.TOP | Gravity.END;
        trackLp.rightMargin = dpToPx(12);
        addView(track, trackLp);

        // 创建滑块视图
        thumb = new View(context);
        thumb.setBackgroundResource(R.drawable.gq);
        FrameLayout.LayoutParams thumbLp = new FrameLayout.LayoutParams(dpToPx(26), dpToPx(54));
        thumbLp.gravity = Gravity.TOP | Gravity.END;
        thumbLp.rightMargin = dpToPx(0);
        addView(thumb, thumbLp);

        // 设置默认颜色
        setThumbColors(
                ContextCompat.getColor(context, R.color.eg),
                ContextCompat.getColor(context, R.color.ei)
        );

        // 初始隐藏
        setVisibility(INVISIBLE);
    }

    // ==================== 布局测量辅助方法 ====================

    /**
     * 获取轨道可用高度
     * 即快速滚动条的可用滚动范围
     *
     * @return 轨道高度（像素）
     */
    private float getTrackHeight() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) track.getLayoutParams();
        int top = lp.topMargin;
        int bottom = lp.bottomMargin;
        // Floored at 0, so margins larger than the view never yield a negative height.
        return Math.max(0, getHeight() - top - bottom);
    }

    /**
     * 获取轨道顶部位置
     * 考虑margin后的实际起始位置
     *
     * @return 轨道顶部Y坐标（像素）
     */
    private float getTrackTop() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) track.getLayoutParams();
        return lp.topMargin;
    }

    // ==================== 外观自定义方法 ====================

    /**
     * 设置滑块Drawable的颜色
     * 修改背景层（GradientDrawable）的颜色并对前景层着色
     *
     * @param backgroundColor 背景层颜色
     * @param tintColor       前景层着色颜色
     */
    public final void setThumbColors(int backgroundColor, int tintColor) {
        // mutate() gives this view its own copy, so the recolor does not affect other users of gq.
        // The casts assume gq is a LayerDrawable whose layer 0 is a GradientDrawable; otherwise
        // they throw.
        LayerDrawable thumbDrawable = (LayerDrawable) ContextCompat.getDrawable(getContext(), R.drawable.gq)
                .mutate(); // 必须mutate才能修改状态

        // 修改背景层（index 0）的颜色
        GradientDrawable background = (GradientDrawable) thumbDrawable.getDrawable(0);
        background.setColor(backgroundColor);

        // 修改前景层（index 1）的颜色 - 着色效果
        Drawable tintLayer = thumbDrawable.getDrawable(1).mutate();
        tintLayer.setTint(tintColor); // 对前景进行着色
        thumbDrawable.setDrawable(1, tintLayer);

        // 应用修改后的Drawable
        ViewCompat.setBackground(thumb, thumbDrawable);
    }

    /**
     * 设置滑块Drawable
     * 允许使用自定义Drawable
     *
     * @param drawable 滑块Drawable，传null则使用默认
     */
    public void setThumbDrawable(@Nullable Drawable drawable) {
        // null restores the plain gq, which drops any colors set by setThumbColors.
        if (drawable == null) {
            thumb.setBackgroundResource(R.drawable.gq);
        } else {
            ViewCompat.setBackground(thumb, drawable);
        }
    }

    /**
     * 设置轨道Drawable
     * 允许使用自定义Drawable
     *
     * @param drawable 轨道Drawable，传null则使用默认
     */
    public void setTrackDrawable(@Nullable Drawable drawable) {
        if (drawable == null) {
            track.setBackgroundResource(R.drawable.gr);
        } else {
            ViewCompat.setBackground(track, drawable);
        }
    }

    /**
     * dp转px
     * 根据设备屏幕密度转换
     *
     * @param dp dp单位的数值
     * @return px单位的数值
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // For example, 26dp at density 2.75 is 71.5, which rounds to 72px.
        return Math.round(dp * density);
    }

    /**
     * 检查点是否在滑块区域内
     * 用于判断用户是否点击了滑块
     *
     * @param x 点的X坐标
     * @param y 点的Y坐标
     * @return true表示点在滑块内，false表示不在
     */
    public final boolean isPointInThumb(float x, float y) {
        float l = thumb.getX();
        float r = l + thumb.getWidth();
        float t = thumb.getY();
        float b = t + thumb.getHeight();
        // All edges are inclusive. getY includes the translation applied by setY.
        return x >= l && x <= r && y >= t && y <= b;
    }

    /**
     * 根据触摸位置更新滑块位置和滚动百分比
     * 这是核心的交互逻辑，同时更新UI和WebView
     *
     * @param y 触摸点的Y坐标
     */
    public final void updateFromTouchY(float y) {
        // Before layout the touch is dropped, not retried.
        if (getHeight() == 0) return; // 尚未测量

        // 获取滑块实际高度
        View thumb = this.thumb;
        // Before the thumb is measured, its layout height (54dp in px) is used instead.
        int thumbH = thumb.getHeight() > 0 ? thumb.getHeight() : thumb.getLayoutParams().height;

        // 获取轨道的起始位置和高度
        float track0 = getTrackTop();
        float trackH = getTrackHeight();

        // 计算滑块可移动的范围
        float movable = Math.max(1, trackH - thumbH);

        // 计算并限制触摸位置，使滑块不能超出轨道边界
        float desired = y - track0 - thumbH / 2f;
        float clamped = Math.max(0, Math.min(movable, desired));

        // 转换为比例并通知监听器
        float progress = clamped / movable;
        thumbFraction = Math.max(0f, Math.min(1f, progress));

        // 同步更新WebView滚动
        WebViewEdgeFeedbackLayout.scrollWebViewToFraction(
                (WebViewEdgeFeedbackLayout) ((CacheDispatcher) listener).target,
                thumbFraction
        );
        updateThumbPosition();
    }

    /**
     * 更新滑块位置
     * 根据当前比例计算并应用滑块的Y坐标
     */
    public final void updateThumbPosition() {
        if (getHeight() == 0) {
            // 尚未测量完成，稍后重试
            postDelayed(() -> updateThumbPosition(), 16);
            return;
        }

        // 获取滑块实际高度
        View thumb = this.thumb;
        int thumbH = thumb.getHeight() > 0 ? thumb.getHeight() : thumb.getLayoutParams().height;

        // 获取轨道的起始位置和高度
        float track0 = getTrackTop();
        float trackH = getTrackHeight();

        // 计算滑块可移动的范围
        float movable = Math.max(0, trackH - thumbH);

        // 根据比例计算滑块的实际位置
        float clamped = Math.max(0f, Math.min(1f, thumbFraction));
        // With track top 0, movable 1000 and fraction 0.25, y is 250.
        float y = track0 + movable * clamped;

        thumb.setY(y);
    }

    // ==================== 显示控制方法 ====================

    /**
     * 设置滚动监听器
     * 监听器负责与WebViewEdgeFeedbackLayout通信
     *
     * @param listener 监听器实现
     */
    public void setOnFastScrollListener(OnFastScrollListener listener) {
        this.listener = listener;
        updateVisibility(); // 更新可见性
        updateThumbPosition(); // 更新滑块位置
    }

    /**
     * 更新可见性
     * 根据监听器和临时显示标志决定是否显示
     */
    public final void updateVisibility() {
        // All three conditions must hold. The target's isScrollable is checked on every call.
        boolean canShow = listener != null
                && ((WebViewEdgeFeedbackLayout) ((CacheDispatcher) listener).target).isScrollable()
                && temporarilyVisible;
        setVisibility(canShow ? VISIBLE : INVISIBLE);
    }

    /**
     * 设置是否临时显示
     *
     * @param visible true表示显示，false表示隐藏
     */
    public void setTemporarilyVisible(boolean visible) {
        // An unchanged value returns early and skips the visibility and position updates.
        if (temporarilyVisible == visible) return; // 状态未变化
        temporarilyVisible = visible;
        updateVisibility(); // 显示或隐藏
        updateThumbPosition(); // 更新位置
    }

    /**
     * 获取交互区域宽度
     * 定义可拖拽的区域（从右边缘向左的距离）
     *
     * @return 交互区域宽度（像素）
     */
    public int getInteractiveWidthPx() {
        // Always 26dp, since max(15, 26) is constant.
        return dpToPx(Math.max(15, 26));
    }

    /**
     * 设置是否允许点击右侧交互区域开始拖拽
     *
     * @param enable true允许点击右侧交互区域开始拖拽，false只有滑块可拖拽
     */
    public void setTapTrackToScrollEnabled(boolean enable) {
        tapTrackToScroll = enable;
    }

    // ==================== 触摸事件处理 ====================

    /**
     * 处理触摸事件
     * 支持拖拽滑块和点击右侧交互区域跳转
     *
     * @param event 触摸事件
     * @return true表示消费了事件，false表示传递给下层View
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // With no listener or an unscrollable target, touches pass through to the views below.
        if (listener == null || !((WebViewEdgeFeedbackLayout) ((CacheDispatcher) listener).target).isScrollable()) {
            return false; // 没有监听器或不可滚动，不处理触摸
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // 检查是否点击了滑块或允许点击右侧交互区域
                if (!isPointInThumb(event.getX(), event.getY())) {
                    if (tapTrackToScroll) {
                        float x = event.getX();
                        boolean onTrack = x >= getWidth() - getInteractiveWidthPx();
                        if (!onTrack) return false;
                    } else {
                        return false;
                    }
                }

                // 阻止父View拦截触摸事件
                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = true;
                // Set directly, so updateVisibility is not called here.
                temporarilyVisible = true;

                // 显示快速滚动条并更新位置
                WebViewEdgeFeedbackLayout l = (WebViewEdgeFeedbackLayout) ((CacheDispatcher) listener).target;
                // Pull state is reset and the scroller shown before the first jump to the touch
                // position.
                l.resetPullState();
                l.showFastScrollerTemporarily();
                updateFromTouchY(event.getY());
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // A move without an accepted down is not consumed.
                if (!dragging) return false;
                // 更新滑块位置
                updateFromTouchY(event.getY());
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!dragging) return false;
                dragging = false;
                // 恢复父View的触摸事件拦截
                getParent().requestDisallowInterceptTouchEvent(false);
                // 拖拽结束，安排自动隐藏
                WebViewEdgeFeedbackLayout.scheduleFastScrollerHide((WebViewEdgeFeedbackLayout) ((CacheDispatcher) listener).target);
                return true;
            }
        }
        // Other actions, such as extra pointers, go to the default FrameLayout handling.
        return super.onTouchEvent(event);
    }
}
