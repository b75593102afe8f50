/*
 * WebView that follows each touch gesture to tell when the user is pulling down while the page
 * sits at its top edge. onTouchEvent sets and clears the touch, direction and top flags.
 * onOverScrolled reads them to raise or clear isOverscrollingTop, and destroy resets them all.
 * Each instance also gets a random secret, a main-looper message handler, long-click and touch
 * listeners, and a floating text-selection menu. That menu is pruned and then given two extra
 * actions.
 */
package com.xm.browser.widget;

import android.content.Context;
import android.os.Looper;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.mingzhisoft.browser.R;

import java.util.UUID;

import app.touch.MultiTouchListener;

import webview.ActionMenuItemClickListener;
import webview.DialogPresenter;
import webview.OnPressTextBarListener;
import webview.WebViewLongClickListener;
import webview.WebViewMessageHandler;

/**
 * 跟踪触摸与顶部超出滚动状态的WebView，并定制文本选择菜单
 */
public class NestedScrollAdblockMonkeyWebView extends WebView {
    public static final int RESERVED = 0;

    public OnPressTextBarListener textBarListener; // 文本框监听器
    public DialogPresenter urlListener; // URL监听器
    public float pressX;
    public float pressY;

    // 触摸和滚动状态跟踪
    public boolean pulledDown;          // 是否向下拉动
    public boolean destroyed; // 标记WebView是否已被销毁
    public boolean isTouching;          // 是否正在触摸
    public boolean isOverscrollingTop;  // 是否超出顶部滚动
    public float lastTouchY;            // 上次触摸的Y坐标

    public final Context context;   // Context上下文，用于访问Android系统资源
    /**
     * Random UUID made once per instance and handed out unchanged by getSecret.
     */
    public final String secret;
    public final WebViewMessageHandler handler; // 消息处理器，用于处理WebView事件

    public NestedScrollAdblockMonkeyWebView(Context context) {
        super(context);
        this.context = context;
        this.secret = UUID.randomUUID().toString();
        // Bound to the main looper; destroy drops every message still queued on it.
        this.handler = new WebViewMessageHandler(this, Looper.getMainLooper()); // 初始化消息处理器

        // 设置长按监听器
        setOnLongClickListener(new WebViewLongClickListener(0, this));

        // 设置触摸监听器
        setOnTouchListener(new MultiTouchListener(2, this));
    }

    @Override
    public final void destroy() {
        destroyed = true; // 标记WebView已被销毁
        isTouching = false; // 重置触摸状态
        pulledDown = false; // 重置拉下状态
        isOverscrollingTop = false; // 重置超出顶部滚动状态
        lastTouchY = 0f; // 重置最后触摸Y坐标
        handler.removeCallbacksAndMessages(null); // 移除所有待处理的回调和消息
        super.destroy();
    }

    /**
     * 获取安全密钥
     *
     * @return 安全密钥字符串
     */
    public String getSecret() {
        return secret;
    }

    @Override
    public final void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // The parent's handling runs first, so the scroll is applied even when no touch is being
        // tracked.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // 仅在触摸期间处理超出滚动事件
        if (!isTouching) {
            return;
        }

        // 已离开顶部时清除超出滚动标志
        if (scrollY > 0) {
            // Scrolling down off the top clears the flag even if ACTION_DOWN had set it.
            isOverscrollingTop = false;
            return;
        }

        // 检测顶部超出滚动（触摸向下滑动）
        if (clampedY && pulledDown && scrollY <= 0) {
            // Set only when the vertical scroll hit its bound and the latest move was downward.
            isOverscrollingTop = true;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The masked action drops the pointer index, so extra-finger down and up events match none
        // of these cases and only reach super.
        int action = event.getActionMasked(); // 获取触摸事件的动作掩码
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 触摸开始，重置状态
                isTouching = true;
                pulledDown = false;
                // 检查当前是否处于顶部（无法向上滚动）
                isOverscrollingTop = (computeVerticalScrollRange() - computeVerticalScrollExtent() > 0) &&
                        (getScrollY() <= 0) && !canScrollVertically(-1);
                lastTouchY = event.getY(); // 记录触摸起始Y坐标
                break;

            case MotionEvent.ACTION_MOVE:
                // 触摸移动，检测滚动方向
                if (isTouching) {
                    // 计算当前触摸Y坐标
                    float currentTouchY = event.getY();
                    // 检测是否向下拉动（Y坐标增加）
                    pulledDown = currentTouchY > lastTouchY;
                    // 更新最后触摸Y坐标
                    lastTouchY = currentTouchY;

                    // 未向下拉动且已离开顶部时清除超出滚动标志
                    if (!pulledDown && getScrollY() > 0) {
                        isOverscrollingTop = false;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 触摸结束或取消，重置所有状态
                isTouching = false;
                pulledDown = false;
                isOverscrollingTop = false;
                lastTouchY = 0f;
                break;
        }
        // 调用父类的触摸事件处理
        return super.onTouchEvent(event);
    }

    /**
     * 设置文本框按压监听器
     *
     * @param textBarListener 文本框监听器
     */
    public void setOnPressTextBarListener(OnPressTextBarListener textBarListener) {
        this.textBarListener = textBarListener;
    }

    /**
     * 设置URL按压监听器
     *
     * @param urlListener URL监听器
     */
    public void setOnPressUrlListener(DialogPresenter urlListener) {
        this.urlListener = urlListener;
    }

    @Override
    public final ActionMode startActionMode(ActionMode.Callback callback, int type) {
        // 调用父类方法获取ActionMode
        ActionMode actionMode = super.startActionMode(callback, ActionMode.TYPE_FLOATING);
        if (actionMode == null) {
            return null;
        }

        // 获取ActionMode菜单
        Menu menu = actionMode.getMenu();

        // 遍历菜单项，移除不需要的选项
        for (int i = menu.size() - 1; i >= 0; i--) {
            MenuItem item = menu.getItem(i);
            if (item == null) {
                continue;
            }

            // 获取菜单项标题
            String title = item.getTitle().toString();

            // 移除不需要的菜单项
            if (title.contains(context.getString(R.string.r4)) || title.contains(context.getString(R.string.r2))
                    || (!title.contains(context.getString(R.string.r3)) && (item.getIntent() != null))) {
                menu.removeItem(item.getItemId());
            }
        }

        // 添加自定义菜单项
        menu.add(context.getString(R.string.r5));
        menu.add(context.getString(R.string.r1));

        // 为自定义菜单项设置点击监听器
        for (int i = menu.size() - 1; i >= 0; i--) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().equals(context.getString(R.string.r5))) {
                item.setOnMenuItemClickListener(new ActionMenuItemClickListener(this, 0));
            } else if (item.getTitle().equals(context.getString(R.string.r1))) {
                item.setOnMenuItemClickListener(new ActionMenuItemClickListener(this, 1));
            }
        }

        // 使更改生效
        actionMode.invalidateContentRect();

        return actionMode;
    }
}
