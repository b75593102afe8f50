package com.xm.plugin_browser.parse_mode.reader_mode.reader_text_view.pageanim;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Contract for page-turn effects in the reader view: static pages, animation frames, touch
 * handling and direction reporting.
 */
public interface PageAnimation {


    /**
     * Default no-ops, so implementations that don't preload the next or current page can ignore
     * these.
     */
    default void setNextContent(String content) {};
    default void setCurrentContent(String content) {};
    /**
     * 动画监听器
     */
    interface AnimationListener {

        void onAnimationStart();

        void onAnimationEnd();
    }

    /**
     * Notified whenever the swipe direction changes.
     */
    interface DirectionListener {
        void onDirectionChanged(Direction direction);
    }

    /**
     * 绘制静态分页内容
     * @param canvas 画布
     */
    void drawStatic(Canvas canvas);

    /**
     * 绘制动画帧
     * @param canvas 画布
     */
    void drawDynamic(Canvas canvas);

    /**
     * 设置屏幕尺寸
     * @param w 宽度
     * @param h 高度
     */
    void setViewSize(int w, int h);

    /**
     * 设置动画监听器
     * @param listener 监听器
     */
    default void setAnimationListener(AnimationListener listener) {}

    /**
     * 设置新内容
     * @param content 内容
     */
    void setContent(String content);

    /**
     * 处理触摸事件
     * @param event 触摸事件
     * @return true表示事件已处理
     */
    boolean onTouchEvent(MotionEvent event);

    /**
     * 放弃动画
     */
    void abort();

    /**
     * 设置背景内容
     * @param content 内容
     */
    void setBackgroundContent(String content);

    /**
     * 检查动画是否正在运行
     * @return true表示动画正在运行
     */
    boolean isRunning();

    /**
     * 获取当前滑动方向
     * @return 滑动方向
     */
    Direction getDirection();

    /**
     * 设置滑动方向监听器
     * @param listener 监听器
     */
    void setDirectionListener(DirectionListener listener);

    /**
     * 设置当前显示的章节名称
     * @param chapterName 章节名称
     */
    void setChapterName(String chapterName);

    /**
     * NONE means no direction is set. NEXT and PREV are the two turn directions reported through
     * the direction listener.
     */
    enum Direction {
        NONE, NEXT, PREV
    }
}
