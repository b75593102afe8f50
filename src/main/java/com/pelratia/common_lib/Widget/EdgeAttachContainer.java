/*
 * Floating container that the user drags inside its parent and that snaps to the nearest of four
 * edge targets on release. onInterceptTouchEvent lets touches reach children until movement passes
 * a 10 px threshold. After that, onTouchEvent moves the view with setX/setY, clamped to the cached
 * parent size, and animates it to an edge on up or cancel. setVisibility, onSizeChanged and
 * ensureInitialPosition together place the view once at the right edge, vertically centred, after
 * it and its parent have real sizes; until then a VISIBLE request is held back.
 */
package com.pelratia.common_lib.Widget;

import util.MathUtils;

import app.permission.DispatchRunnable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 父容器边界贴边容器，支持拖动后自动吸附到最近边缘。
 */
public class EdgeAttachContainer extends FrameLayout {
    /** 默认贴边距离，单位 dp */
    private static final int EDGE_MARGIN_DP = 16;

    public interface ClickListener {
        void onClick();
    }

    /**
     * 拖拽事件监听接口。
     */
    public interface DragListener {
        void onDragEnd();
        void onDragStart();
    }

    /** 判定为点击的最大移动距离，单位 px */
    private static final int MAX_CLICK_DISTANCE = 10;
    /** 判定为点击的最大时长，单位 ms */
    private static final long MAX_CLICK_DURATION = 200;

    /**
     * Each constructor runs init, so edgeMargin is already in pixels before any layout or touch.
     */
    public EdgeAttachContainer(Context context) {
        super(context);
        init();
    }

    public EdgeAttachContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EdgeAttachContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * 供 post 出去的 Runnable 回调，尝试设置初始位置。
     */
    public static void runEnsureInitialPosition(EdgeAttachContainer view) {
        view.setInitialPositionIfNeeded();
    }

    /** 是否已完成初始位置设置 */
    private boolean hasInitialized = false;

    /**
     * Stays 0 until performSetInitialPosition runs; isNeedDelay reads it, and because it is
     * package-private, other classes in this package can read or change it.
     */
    int initialX;
    private ClickListener clickListener;
    private boolean isDragging = false;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private long downTime;
    private boolean pendingVisible = false;
    /**
     * Cached parent size, refreshed only in onSizeChanged and performSetInitialPosition; while it
     * is still 0, the drag clamp pins the view to 0,0.
     */
    private int parentWidth;
    private int parentHeight;
    private int edgeMargin; // dp 转 px

    /**
     * 初始化配置和基础参数。
     */
    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // Truncated to int: at density 2.75, 16 dp gives 44 px.
        edgeMargin = (int) (EDGE_MARGIN_DP * density);
    }

    /**
     * 重写拦截事件，确保拖动时不触发子控件点击。
     *
     * @return true 表示事件被当前容器拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN is never intercepted, so a child still gets taps; interception starts only
        // once raw movement from the down point exceeds 10 px on either axis, and the rest of the
        // gesture then goes to onTouchEvent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                downX = ev.getX();
                downY = ev.getY();
                downTime = System.currentTimeMillis();
                isDragging = false;
                return false;

            case MotionEvent.ACTION_MOVE:
                // lastX and lastY are not updated on moves here, so this delta is the total travel
                // since ACTION_DOWN.
                float deltaX = ev.getRawX() - lastX;
                float deltaY = ev.getRawY() - lastY;

                // 如果移动距离超过阈值，开始拖动
                if (!isDragging && (Math.abs(deltaX) > MAX_CLICK_DISTANCE || Math.abs(deltaY) > MAX_CLICK_DISTANCE)) {
                    isDragging = true;
                    if (dragListener != null) {
                        dragListener.onDragStart();
                    }
                    // lastX still holds the down position, so the first move handled by
                    // onTouchEvent applies all the travel made before interception.
                    return true;
                }
                return false;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 在视图尺寸变化后修正初始位置。
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 更新父容器尺寸
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parentWidth = parent.getWidth();
            parentHeight = parent.getHeight();
        }
        // 尝试定位到初始位置，如果条件不足，等待 post 或 visible
        ensureInitialPosition();
    }

    /**
     * 执行拖动与吸附触摸逻辑。
     *
     * @return true 表示触摸事件被当前容器消费
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();

        switch (event.getAction()) {
            // Returning true claims the gesture, so later moves and the up event reach this
            // method.
            case MotionEvent.ACTION_DOWN:
                lastX = rawX;
                lastY = rawY;
                downX = event.getX();
                downY = event.getY();
                isDragging = false;
                // A drag that starts on this container itself begins in ACTION_MOVE below.
                return true;

            case MotionEvent.ACTION_MOVE:
                // The threshold uses local coordinates from downX/downY. For example, a down at
                // local x 50 and then a move to local x 62 gives 12 > 10, which starts a drag.
                if (!isDragging && (Math.abs(event.getX() - downX) > MAX_CLICK_DISTANCE || Math.abs(event.getY() - downY) > MAX_CLICK_DISTANCE)) {
                    isDragging = true;
                    if (dragListener != null) {
                        dragListener.onDragStart();
                    }
                    // Rebases lastX/lastY to where the finger was at touch-down, so this first
                    // drag step moves the view by the full 12 px rather than 0.
                    lastX = rawX - (event.getX() - downX);
                    lastY = rawY - (event.getY() - downY);
                }
                if (isDragging) {
                    float dx = rawX - lastX;
                    float dy = rawY - lastY;

                    // 计算新位置
                    float newX = getX() + dx;
                    float newY = getY() + dy;

                    // 限制在父容器范围内
                    newX = Math.max(0, Math.min(newX, parentWidth - getWidth()));
                    newY = Math.max(0, Math.min(newY, parentHeight - getHeight()));

                    setX(newX);
                    setY(newY);
                }
                lastX = rawX;
                lastY = rawY;
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap without a drag leaves the view where it is; only a finished drag calls
                // onDragEnd and snaps.
                if (isDragging) {
                    isDragging = false;
                    if (dragListener != null) {
                        dragListener.onDragEnd();
                    }
                    // 执行吸附动画
                    attachToNearestEdge();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 吸附到最近的四个边缘之一。
     */
    private void attachToNearestEdge() {
        // 四个边缘目标点：左、右、上、下
        Point[] targets = new Point[]{
                new Point(edgeMargin, (int) getY()),
                new Point(parentWidth - getWidth() - edgeMargin, (int) getY()),
                new Point((int) getX(), edgeMargin),
                new Point((int) getX(), parentHeight - getHeight() - edgeMargin)
        };

        // 找出距离当前位置最近的目标点
        Point nearest = new Point((int) getX(), (int) getY());
        int minDistance = Integer.MAX_VALUE;

        // Example: parent 1080x1920, view 200x200, edgeMargin 48, view at (700, 300) gives
        // distances left 652, right 132, top 252 and bottom 1372, so it snaps to (832, 300).
        // Because the test is strict, a tie keeps the earlier target in the order left, right,
        // top, bottom.
        for (Point target : targets) {
            int distance = (int) Math.sqrt(Math.pow(getX() - target.x, 2) + Math.pow(getY() - target.y, 2));
            if (distance < minDistance) {
                minDistance = distance;
                nearest = target;
            }
        }

        // 使用动画平滑移动到目标位置
        animateToPosition(nearest.x, nearest.y);
    }

    /**
     * 使用插值动画平滑移动到目标坐标。
     *
     * @param targetX 目标 X 坐标
     * @param targetY 目标 Y 坐标
     */
    private void animateToPosition(float targetX, float targetY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200);
        // The start is captured once, when the animation is created; each frame then sets both
        // coordinates from the animated fraction over 200 ms.
        float startX = getX();
        float startY = getY();
        animator.addUpdateListener(animation -> {
            float progress = animation.getAnimatedFraction();
            float x = MathUtils.lerp(targetX, startX, progress, startX);
            float y = MathUtils.lerp(targetY, startY, progress, startY);
            setX(x);
            setY(y);
        });
        animator.start();
    }

    /**
     * 设置点击事件监听器。
     *
     * @param listener 点击监听回调
     */
    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    private DragListener dragListener;

    /**
     * 设置拖拽事件监听器。
     *
     * @param listener 拖拽开始与结束回调
     */
    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    /**
     * 当容器本身变为可见时设置初始位置。
     */
    @Override
    public void setVisibility(int visibility) {
        // 如果是设置 VISIBLE 且⼤⼩还没更新（getWidth() 为 0），我们暂存该⻅状态，
        // 并延迟真正可⻅处理，等 onSizeChanged 拿到有效尺⼨后再执⾏。
        if (visibility == VISIBLE && !hasInitialized) {
            // INVISIBLE, unlike GONE, still takes part in layout, so the view is measured and
            // onSizeChanged can fire while it stays hidden.
            pendingVisible = true;
            // 保持当前的 pending 状态为 INVISIBLE，延迟再设为 VISIBLE
            super.setVisibility(INVISIBLE);
            // 确保在布局就绪后⻅定位
            ensureInitialPosition();
        } else {
            pendingVisible = false;
            super.setVisibility(visibility);
        }
    }

    /**
     * 通过 post 延后执行，确保布局就绪后设置初始位置。
     */
    private void ensureInitialPosition() {
        // Posts only when this view and its parent both have positive sizes and placement has not
        // happened yet; otherwise it waits for a later onSizeChanged or setVisibility call.
        if (hasInitialized ||
                getWidth() <= 0 ||
                getHeight() <= 0) return;
        ViewGroup parent = (ViewGroup) getParent();

        if (parent == null || parent.getWidth() <= 0 || parent.getHeight() <= 0)
            return;

        // Both onSizeChanged and setVisibility can post, so more than one runnable may be queued;
        // the hasInitialized checks in setInitialPositionIfNeeded and performSetInitialPosition
        // make repeat placement calls return at once.
        post(new DispatchRunnable(23, this));

    }

    /**
     * 设置初始位置。仅在未初始化且尺寸就绪后进行。
     */
    private void setInitialPositionIfNeeded() {
        if (hasInitialized) return;
        performSetInitialPosition();
    }

    /**
     * 执行初始位置计算后的设置流程。
     */
    private void performSetInitialPosition() {
        // Sizes are checked again because posted work runs later, when the parent may have been
        // detached or resized.
        if (hasInitialized) return;

        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) return;

        // 更新父容器尺寸
        parentWidth = parent.getWidth();
        parentHeight = parent.getHeight();

        // 校验尺寸
        int viewW = getWidth();
        int viewH = getHeight();
        if (viewW <= 0 || viewH <= 0 || parentWidth <= 0 || parentHeight <= 0) {
            // 尺寸未就绪，稍后由 onSizeChanged/ensureInitialPosition 再次触发
            return;
        }

        // Example: parent 1080x1920, view 200x200 and margin 48 give initialX 832 and initialY
        // 860. With a parent width of 200 and a view width of 180, initialX would be -28 and is
        // clamped to 0.
        initialX = parentWidth - viewW - edgeMargin;
        int initialY = (parentHeight - viewH) / 2;

        // 边界钳制

        initialX = Math.max(0, Math.min(initialX, parentWidth - viewW));

        initialY = Math.max(0, Math.min(initialY, parentHeight - viewH));

        // 设置位置并标记初始化完成
        setX(initialX);
        setY(initialY);
        hasInitialized = true;

        // 如有挂起的可见操作，补发一次可见设置
        if (pendingVisible) {
            pendingVisible = false;
            // setX/setY run first, so the deferred VISIBLE is applied only once the view is
            // already at its placed position.
            super.setVisibility(VISIBLE);
        }
    }

    /**
     * 是否需要延迟处理。
     *
     * @return true 表示当前初始 x 坐标无效
     */
    public boolean isNeedDelay() {
        // True before placement, and also after it when clamping set initialX to 0, as with a
        // parent too narrow for the margin.
        return initialX <= 0;
    }
}
