/*
 * Shows an inflated layout in a PopupWindow at a computed screen position, with an optional
 * dimming mask, built-in enter and exit animations, touch-driven dismissal and an optional timed
 * dismissal. The chainable setters only store values. show() reads them in a fixed order: it runs
 * the config listener, measures the content, computes the position, sizes the popup, installs the
 * touch interceptor, adds the mask, opens the popup, then starts the enter animation and the
 * timer. dismiss() plays an exit animation whose end listener removes the mask, clears isShowing,
 * closes the popup and notifies the dismiss listener. The popup's own dismiss listener does the
 * same cleanup when the window closes by itself, and the isShowing flag keeps the two paths from
 * both running.
 */
package com.pelratia.common_lib.Widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 基于 PopupWindow 实现的自定义对话框，支持点击特定坐标显示弹窗
 */
public class XMCustomDialog {

    /**
     * Durations in milliseconds; the slide animations reuse the fade durations rather than the
     * scale ones.
     */
    private static final int DEFAULT_FADE_DURATION = 250;
    private static final int DEFAULT_SCALE_DURATION = 200;
    /**
     * Enter animations run FROM to TO and exit animations run TO to FROM, so the hidden state is
     * 80% size and fully transparent.
     */
    private static final float SCALE_FROM = 0.8f;
    private static final float SCALE_TO = 1.0f;
    private static final float ALPHA_FROM = 0.0f;
    private static final float ALPHA_TO = 1.0f;
    /**
     * Used by scheduleAutoDismiss unless setAutoDismissDelay replaces it.
     */
    private static final long DEFAULT_AUTO_DISMISS_DELAY = 5000L;
    private static final int DEFAULT_WIDTH = -2;
    private static final int DEFAULT_HEIGHT = -2;
    private static final int DEFAULT_OFFSET_X = 0;
    private static final int DEFAULT_OFFSET_Y = 0;
    private static final PositionMode DEFAULT_POSITION_MODE = PositionMode.AROUND_TOUCH;
    /**
     * Created once and reused for every show and dismiss cycle; contentView is likewise the same
     * instance each time, so its alpha, scale and translation carry over between shows.
     */
    private final PopupWindow popupWindow;
    private final Context context;
    private final View contentView;
    // 位置模式相关
    private PositionMode positionMode = DEFAULT_POSITION_MODE;
    /**
     * Shared by the AROUND_TOUCH and CUSTOM modes; setTouchPosition and setCustomPosition both
     * write these, but only setCustomPosition also switches the mode.
     */
    private int touchX; // 触摸点X坐标
    private int touchY; // 触摸点Y坐标
    /**
     * Added in the AROUND_TOUCH, CUSTOM and ANCHORED_TO_VIEW modes; CENTER and the anchor fallback
     * ignore them.
     */
    private int offsetX = 0; // X轴偏移
    private int offsetY = 0; // Y轴偏移
    private OnDismissListener onDismissListener;
    private OnShowListener onShowListener;
    private OnTouchListener onTouchInsideListener;
    private View anchorView;
    // 自适应位置调整相关
    private boolean autoAdjustPosition = true;
    private boolean preferTop = false; // 首选显示在上方
    private boolean preferLeft = false; // 首选显示在左侧
    // 动画相关
    private int fadeInDuration = DEFAULT_FADE_DURATION;
    private int fadeOutDuration = DEFAULT_FADE_DURATION;
    private int scaleInDuration = DEFAULT_SCALE_DURATION;
    private int scaleOutDuration = DEFAULT_SCALE_DURATION;
    private AnimationType animationType = AnimationType.FADE_AND_SCALE;
    // 动画状态
    private boolean isAnimating = false;
    /**
     * Read only at the end of show(), so changing it affects later shows, not a dialog already on
     * screen.
     */
    private boolean autoDismiss = false;
    private long autoDismissDelay = DEFAULT_AUTO_DISMISS_DELAY;
    /**
     * Both flags are consulted in dispatchTouch; the inside flag is what makes inside touches get
     * intercepted at all.
     */
    private boolean dismissOnTouchOutside = true;
    private boolean dismissOnTouchInside = false;
    // 状态
    private boolean isShowing = false;
    /**
     * Bound to the main looper, so the auto-dismiss runnable always runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the parent of the current mask; it is set only when a mask is added and cleared when
     * that same mask is removed.
     */
    private ViewGroup decorView;
    /**
     * Wrapped in a new ColorDrawable on every show and used as the popup background.
     */
    private int backgroundColor = Color.TRANSPARENT;
    /**
     * Passed to the PopupWindow constructor and again in setupPopupWindow; setFocusable updates
     * both the field and the popup.
     */
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    /**
     * Margins in dp, converted to pixels on every position calculation and applied only while
     * enableEdgeMargin is true.
     */
    private int marginLeftDp = 0;
    private int marginRightDp = 0;
    private int marginTopDp = 0;
    private int marginBottomDp = 0;
    private boolean enableEdgeMargin = true;
    // 遮罩相关
    private int maskColor = Color.TRANSPARENT;
    private boolean dismissOnMaskTouch = true;
    private View maskView = null;
    /**
     * Non-null only while a timer is pending, which lets cancelAutoDismiss remove exactly that
     * callback.
     */
    private Runnable autoDismissRunnable;
    private OnViewConfigListener onViewConfigListener;
    private OnTouchListener onTouchOutsideListener;

    /**
     * Inflating with a null parent drops the root's layout params; the popup starts at
     * WRAP_CONTENT size with the focusable default, and the size is set precisely later in show().
     */
    private XMCustomDialog(Context context, @LayoutRes int layoutResId) {
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        // Must follow the PopupWindow construction, because it configures that window and
        // registers the dismiss cleanup on it.
        setupPopupWindow();
    }

    /**
     * 创建CustomDialog实例
     */
    public static XMCustomDialog create(@NonNull Context context, @LayoutRes int layoutResId) {
        return new XMCustomDialog(context, layoutResId);
    }

    /**
     * 创建CustomDialog实例
     */
    public static XMCustomDialog create(@NonNull Context context,
                                        @LayoutRes int layoutResId, @Nullable OnViewConfigListener listener) {
        // The listener runs at the start of every show(), before measuring, so changes it makes to
        // text or visibility affect the size and position.
        XMCustomDialog dialog = new XMCustomDialog(context, layoutResId);
        dialog.setOnViewConfigListener(listener);
        return dialog;
    }

    /**
     * 添加遮罩视图
     */
    private void addMaskView() {
        // With a transparent colour no mask exists, so dismissOnMaskTouch and the mask branch of
        // onTouchOutsideListener have no effect.
        if (maskColor == Color.TRANSPARENT) {
            return;
        }
        // Only an Activity context yields a decor view; for any other context no mask is added.
        decorView = getWindowDecorView();
        if (decorView == null) {
            return;
        }
        // A fresh mask is created on each show as a full-size child of the activity's decor view,
        // so it covers the activity content while the popup sits in its own window.
        maskView = new View(context);
        maskView.setBackgroundColor(maskColor);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        decorView.addView(maskView, params);
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is handled. When an outside listener is set, its return value
                // becomes the touch result and dismissOnMaskTouch is not checked; without a
                // listener, the mask closes the dialog only if that flag is on.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (onTouchOutsideListener != null) {
                        return onTouchOutsideListener.onTouch(XMCustomDialog.this, event);
                    } else if (dismissOnMaskTouch) {
                        dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

        // 遮罩动画
        maskView.setAlpha(0f);
        // The mask fades in over the same duration as the content fade-in.
        maskView.animate().alpha(1f).setDuration(fadeInDuration).start();
    }

    /**
     * 调整X坐标
     */
    private int adjustXPosition(int x, int width, Rect screen) {
        // Pulls the popup left until its right edge fits, then pushes it right to the left edge;
        // if the popup is wider than the area, the left clamp wins. Example: area 0..1080, width
        // 300, x 900 gives 780; width 1200, x 100 gives -120 and then 0.
        if (x + width > screen.right) {
            x = screen.right - width;
        }
        if (x < screen.left) {
            x = screen.left;
        }
        return x;
    }

    /**
     * 调整Y坐标
     */
    private int adjustYPosition(int y, int height, Rect screen) {
        // On bottom overflow the popup flips to end at the point (y - height); if that would cross
        // the top, its bottom edge is pinned instead. Example: area 0..2000, height 400, y 1800
        // gives 1400; with height 1900, topY is -100, so the result is 2000 - 1900 = 100.
        if (y + height > screen.bottom) {
            int topY = y - height;
            if (topY >= screen.top) {
                return topY;
            }
            return screen.bottom - height;
        }
        if (y < screen.top) {
            y = screen.top;
        }
        return y;
    }

    /**
     * 计算可用矩形区域（考虑边距）
     */
    private Rect calculateAvailableRect(Rect screenRect) {
        if (!enableEdgeMargin) {
            // Returns a copy, so the caller gets its own rectangle.
            return new Rect(screenRect);
        }

        // Converted with the current display density on each call.
        int leftPx = dpToPx(marginLeftDp);
        int rightPx = dpToPx(marginRightDp);
        int topPx = dpToPx(marginTopDp);
        int bottomPx = dpToPx(marginBottomDp);

        int left = screenRect.left + leftPx;
        int right = screenRect.right - rightPx;
        int top = screenRect.top + topPx;
        int bottom = screenRect.bottom - bottomPx;

        // 确保可用区域不会无效
        left = Math.min(left, right - 1);
        top = Math.min(top, bottom - 1);

        return new Rect(left, top, right, bottom);
    }

    /**
     * 计算最终显示位置
     */
    private int[] calculateFinalPosition() {
        // These are the sizes from measureContentView; show() calls that method first, so the
        // values are current.
        int contentWidth = contentView.getMeasuredWidth();
        int contentHeight = contentView.getMeasuredHeight();
        // For an Activity this is the window's visible display frame, otherwise the full display
        // size.
        Rect screen = getScreenRect();
        Rect availableRect = calculateAvailableRect(screen);

        int x, y;

        switch (positionMode) {
            case AROUND_TOUCH:
                // 基于触摸点位置，并应用偏移量
                x = touchX + offsetX;
                y = touchY + offsetY;
                break;

            case CENTER:
                // 居中显示
                x = availableRect.left + (availableRect.width() - contentWidth) / 2;
                y = availableRect.top + (availableRect.height() - contentHeight) / 2;
                break;

            case ANCHORED_TO_VIEW:
                // 锚定到指定View
                if (anchorView != null) {
                    int[] location = new int[2];
                    anchorView.getLocationOnScreen(location);

                    // Places the popup's top-left at the anchor's centre plus the offset, not the
                    // popup's centre. Example: an anchor at (100, 200) sized 80x40 gives (140,
                    // 220).
                    x = location[0] + anchorView.getWidth() / 2 + offsetX;
                    y = location[1] + anchorView.getHeight() / 2 + offsetY;
                } else {
                    // 如果没有指定锚定View，使用中心位置
                    x = availableRect.left + (availableRect.width() - contentWidth) / 2;
                    y = availableRect.top + (availableRect.height() - contentHeight) / 2;
                }
                break;

            // CUSTOM and any other mode compute exactly as AROUND_TOUCH; they differ only in how
            // the touch coordinates were set.
            case CUSTOM:
            default:
                x = touchX + offsetX;
                y = touchY + offsetY;
                break;
        }

        // 如果开启自适应调整，修正位置避免超出可用区域
        if (autoAdjustPosition) {
            // Without this adjustment the popup can extend past the screen or the margins.
            x = adjustXPosition(x, contentWidth, availableRect);
            y = adjustYPosition(y, contentHeight, availableRect);
        }
        return new int[]{x, y};
    }

    /**
     * 取消自动消失定时器
     */
    private void cancelAutoDismiss() {
        if (autoDismissRunnable != null) {
            handler.removeCallbacks(autoDismissRunnable);
            // Cleared after removal, so a second cancel does nothing and a new schedule starts
            // clean.
            autoDismissRunnable = null;
        }
    }

    /**
     * 屏幕 dp 转 px
     */
    private int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. Example: 16dp at density 2.75 is 44.0 + 0.5, which gives
        // 44; 3dp gives 8.25 + 0.5, which gives 8.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 获取屏幕高度
     */
    private int getScreenHeight() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns 0 when the service is missing; otherwise it returns the default display's full
        // height.
        if (windowManager == null) {
            return 0;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * 获取屏幕矩形（排除系统UI）
     */
    private Rect getScreenRect() {
        Rect rect = new Rect();
        // Activity contexts use the window's visible frame; other contexts use the system
        // resources' display size, anchored at (0, 0).
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        } else {
            // 非 Activity 上下文，尝试获取主屏幕尺寸
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            rect.set(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        return rect;
    }

    /**
     * 获取屏幕宽度
     */
    private int getScreenWidth() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns 0 when the service is missing; otherwise it returns the default display's full
        // width.
        if (windowManager == null) {
            return 0;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * 获取窗口根视图
     */
    private ViewGroup getWindowDecorView() {
        // show() passes this result to showAtLocation as the parent view, and addMaskView uses it
        // as the mask's parent; non-Activity contexts yield null.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return (ViewGroup) activity.getWindow().getDecorView();
        }
        return null;
    }

    /**
     * 初始化动画状态
     */
    private void initializeAnimationState() {
        // Puts the content in its hidden start state just before the enter animation. The slide
        // cases use the laid-out size, while startShowAnimation starts from the measured size.
        // CUSTOM sets nothing, so the view keeps its current properties.
        switch (animationType) {
            case FADE:
                contentView.setAlpha(ALPHA_FROM);
                break;
            case SCALE:
                contentView.setScaleX(SCALE_FROM);
                contentView.setScaleY(SCALE_FROM);
                break;
            case FADE_AND_SCALE:
                contentView.setAlpha(ALPHA_FROM);
                contentView.setScaleX(SCALE_FROM);
                contentView.setScaleY(SCALE_FROM);
                break;
            case SLIDE_FROM_TOP:
                contentView.setTranslationY(-contentView.getHeight());
                break;
            case SLIDE_FROM_BOTTOM:
                contentView.setTranslationY(contentView.getHeight());
                break;
            case SLIDE_FROM_LEFT:
                contentView.setTranslationX(-contentView.getWidth());
                break;
            case SLIDE_FROM_RIGHT:
                contentView.setTranslationX(contentView.getWidth());
                break;
        }
    }

    /**
     * Installed as the popup's touch interceptor; returning true consumes the event so the
     * content's own views never see it.
     */
    private boolean dispatchTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 检查是否点击在内容区域内
                int[] location = new int[2];
                contentView.getLocationOnScreen(location);
                int touchX = (int) event.getRawX();
                int touchY = (int) event.getRawY();
                if (touchX >= location[0] && touchX <= location[0] + contentView.getWidth() &&
                        touchY >= location[1] && touchY <= location[1] + contentView.getHeight()) {
                    // 点击在内容区域内
                    if (dismissOnTouchInside) {
                        if (onTouchInsideListener != null) {
                            if (!onTouchInsideListener.onTouch(this, event)) {
                                dismiss();
                            }
                        } else {
                            dismiss();
                        }
                        return true;
                    }
                }
                break;
            // The popup reports ACTION_OUTSIDE for touches outside its window when it is
            // outside-touchable; the event is consumed whether or not dismissal happens.
            case MotionEvent.ACTION_OUTSIDE:
                // 点击在内容区域外
                if (dismissOnTouchOutside) {
                    // A listener that returns true keeps the dialog open, and false dismisses it.
                    if (onTouchOutsideListener != null) {
                        if (!onTouchOutsideListener.onTouch(this, event)) {
                            dismiss();
                        }
                    } else {
                        dismiss();
                    }
                }
                return true;
        }
        return false;
    }

    /**
     * 测量内容视图
     */
    private void measureContentView() {
        // 使用UNSPECIFIED模式来正确测量包裹内容的视图
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED lets the content take its desired size with no screen limit, and show() then
        // uses that size as the popup size.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 移除遮罩视图
     */
    private void removeMaskView() {
        // Does nothing when no mask was added on this show.
        if (maskView != null && decorView != null) {
            // Captured into finals so that the delayed end action removes this particular mask,
            // even if a later show has replaced the fields.
            final View oldMaskView = maskView;
            final ViewGroup oldDecorView = decorView;
            oldMaskView.animate().alpha(0f).setDuration(fadeOutDuration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // The end action runs later, when these fields may already hold a newer mask,
                    // so only the mask that faded out is removed.
                    oldDecorView.removeView(oldMaskView);
                    if (maskView == oldMaskView) {
                        maskView = null;
                        decorView = null;
                    }
                }
            }).start();
        }
    }

    /**
     * 安排自动消失
     */
    private void scheduleAutoDismiss() {
        // A new runnable is created per show and stored so it can be cancelled; when it fires,
        // dismiss() runs the normal exit animation.
        autoDismissRunnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };
        // The delay is in milliseconds and is counted from show(), so it includes the enter
        // animation time.
        handler.postDelayed(autoDismissRunnable, autoDismissDelay);
    }

    /**
     * 设置PopupWindow属性
     */
    private void setupPopupWindow() {
        // 设置焦点行为
        popupWindow.setFocusable(focusable);
        popupWindow.setOutsideTouchable(outsideTouchable);
        // 设置输入模式
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A close made by the popup window itself, such as the back key, clears the dialog state too.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // When the exit animation closed the popup, isShowing is already false, so this
                // block is skipped and the mask removal and callback do not run twice.
                if (isShowing) {
                    cancelAutoDismiss();
                    removeMaskView();
                    isShowing = false;
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(XMCustomDialog.this);
                    }
                }
            }
        });
    }

    /**
     * 设置触摸处理
     */
    private void setupTouchHandling() {
        // A new interceptor is set on every show, replacing the previous one.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return dispatchTouch(v, event);
            }
        });
    }

    /**
     * 开始消失动画
     */
    private void startDismissAnimation() {
        // CUSTOM closes the popup at once; isShowing is still true here, so the popup's dismiss
        // listener performs the cleanup and notification.
        if (animationType == AnimationType.CUSTOM) {
            popupWindow.dismiss();
            return;
        }

        // 内置动画
        AnimatorSet animatorSet = new AnimatorSet();
        // The interpolator set on the AnimatorSet applies to all of its child animators.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        // The slide exits use fadeOutDuration and move from rest to one full width or height away.
        switch (animationType) {
            case FADE:
                ObjectAnimator alphaOut = ObjectAnimator.ofFloat(contentView, "alpha", ALPHA_TO, ALPHA_FROM);
                alphaOut.setDuration(fadeOutDuration);
                animatorSet.play(alphaOut);
                break;

            case SCALE:
                ObjectAnimator scaleXOut = ObjectAnimator.ofFloat(contentView, "scaleX", SCALE_TO, SCALE_FROM);
                ObjectAnimator scaleYOut = ObjectAnimator.ofFloat(contentView, "scaleY", SCALE_TO, SCALE_FROM);
                scaleXOut.setDuration(scaleOutDuration);
                scaleYOut.setDuration(scaleOutDuration);
                animatorSet.playTogether(scaleXOut, scaleYOut);
                break;

            case FADE_AND_SCALE:
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(contentView, "alpha", ALPHA_TO, ALPHA_FROM);
                ObjectAnimator scaleXOut2 = ObjectAnimator.ofFloat(contentView, "scaleX", SCALE_TO, SCALE_FROM);
                ObjectAnimator scaleYOut2 = ObjectAnimator.ofFloat(contentView, "scaleY", SCALE_TO, SCALE_FROM);
                fadeOut.setDuration(fadeOutDuration);
                scaleXOut2.setDuration(scaleOutDuration);
                scaleYOut2.setDuration(scaleOutDuration);
                animatorSet.playTogether(fadeOut, scaleXOut2, scaleYOut2);
                break;

            case SLIDE_FROM_TOP:
                ObjectAnimator slideTopOut = ObjectAnimator.ofFloat(contentView, "translationY", 0, -contentView.getHeight());
                slideTopOut.setDuration(fadeOutDuration);
                animatorSet.play(slideTopOut);
                break;

            case SLIDE_FROM_BOTTOM:
                ObjectAnimator slideBottomOut = ObjectAnimator.ofFloat(contentView, "translationY", 0, contentView.getHeight());
                slideBottomOut.setDuration(fadeOutDuration);
                animatorSet.play(slideBottomOut);
                break;

            case SLIDE_FROM_LEFT:
                ObjectAnimator slideLeftOut = ObjectAnimator.ofFloat(contentView, "translationX", 0, -contentView.getWidth());
                slideLeftOut.setDuration(fadeOutDuration);
                animatorSet.play(slideLeftOut);
                break;

            case SLIDE_FROM_RIGHT:
                ObjectAnimator slideRightOut = ObjectAnimator.ofFloat(contentView, "translationX", 0, contentView.getWidth());
                slideRightOut.setDuration(fadeOutDuration);
                animatorSet.play(slideRightOut);
                break;
        }

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                // If the popup was already closed some other way during the animation, its dismiss
                // listener has finished the cleanup, so nothing more is done.
                if (!isShowing) {
                    return;
                }
                removeMaskView();
                // isShowing is cleared before the popup closes, so the dismiss listener already
                // sees the dialog as closed.
                isShowing = false;
                // isShowing is already false here, so the popup's dismiss listener skips, and the
                // dismiss callback fires only from the line below.
                popupWindow.dismiss();

                if (onDismissListener != null) {
                    onDismissListener.onDismiss(XMCustomDialog.this);
                }
            }
        });

        animatorSet.start();
    }

    /**
     * 开始显示动画
     */
    private void startShowAnimation() {
        // No animator is built, so the content keeps whatever properties it already has.
        if (animationType == AnimationType.CUSTOM) {
            // 自定义动画：不执行内置动画
            isAnimating = false;
            return;
        }

        // 内置动画
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        switch (animationType) {
            case FADE:
                ObjectAnimator alphaIn = ObjectAnimator.ofFloat(contentView, "alpha", ALPHA_FROM, ALPHA_TO);
                alphaIn.setDuration(fadeInDuration);
                animatorSet.play(alphaIn);
                break;

            case SCALE:
                ObjectAnimator scaleXIn = ObjectAnimator.ofFloat(contentView, "scaleX", SCALE_FROM, SCALE_TO);
                ObjectAnimator scaleYIn = ObjectAnimator.ofFloat(contentView, "scaleY", SCALE_FROM, SCALE_TO);
                scaleXIn.setDuration(scaleInDuration);
                scaleYIn.setDuration(scaleInDuration);
                animatorSet.playTogether(scaleXIn, scaleYIn);
                break;

            case FADE_AND_SCALE:
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(contentView, "alpha", ALPHA_FROM, ALPHA_TO);
                ObjectAnimator scaleXIn2 = ObjectAnimator.ofFloat(contentView, "scaleX", SCALE_FROM, SCALE_TO);
                ObjectAnimator scaleYIn2 = ObjectAnimator.ofFloat(contentView, "scaleY", SCALE_FROM, SCALE_TO);
                fadeIn.setDuration(fadeInDuration);
                scaleXIn2.setDuration(scaleInDuration);
                scaleYIn2.setDuration(scaleInDuration);
                animatorSet.playTogether(fadeIn, scaleXIn2, scaleYIn2);
                break;

            case SLIDE_FROM_TOP:
                ObjectAnimator slideTopIn = ObjectAnimator.ofFloat(contentView, "translationY", -contentView.getMeasuredHeight(), 0);
                slideTopIn.setDuration(fadeInDuration);
                animatorSet.play(slideTopIn);
                break;

            case SLIDE_FROM_BOTTOM:
                ObjectAnimator slideBottomIn = ObjectAnimator.ofFloat(contentView, "translationY", contentView.getMeasuredHeight(), 0);
                slideBottomIn.setDuration(fadeInDuration);
                animatorSet.play(slideBottomIn);
                break;

            case SLIDE_FROM_LEFT:
                ObjectAnimator slideLeftIn = ObjectAnimator.ofFloat(contentView, "translationX", -contentView.getMeasuredWidth(), 0);
                slideLeftIn.setDuration(fadeInDuration);
                animatorSet.play(slideLeftIn);
                break;

            case SLIDE_FROM_RIGHT:
                ObjectAnimator slideRightIn = ObjectAnimator.ofFloat(contentView, "translationX", contentView.getMeasuredWidth(), 0);
                slideRightIn.setDuration(fadeInDuration);
                animatorSet.play(slideRightIn);
                break;
        }

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }
        });

        animatorSet.start();
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        // Ignored when the dialog is not showing or any animation is running; the timer is
        // cancelled first so it cannot fire during the exit.
        if (isShowing && !isAnimating) {
            cancelAutoDismiss();
            startDismissAnimation();
        }
    }

    /**
     * Looks only inside contentView; the result is cast to the caller's target type and is null
     * when the id is absent.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return contentView.findViewById(id);
    }

    /**
     * 获取内容视图
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * 获取底部边距
     */
    public int getMarginBottomDp() {
        return marginBottomDp;
    }

    /**
     * 获取左侧边距
     */
    public int getMarginLeftDp() {
        return marginLeftDp;
    }

    /**
     * 获取右侧边距
     */
    public int getMarginRightDp() {
        return marginRightDp;
    }

    /**
     * 获取顶部边距
     */
    public int getMarginTopDp() {
        return marginTopDp;
    }

    /**
     * 获取遮罩色
     */
    public int getMaskColor() {
        return maskColor;
    }

    /**
     * 遮罩是否点击后关闭
     */
    public boolean isDismissOnMaskTouch() {
        return dismissOnMaskTouch;
    }

    /**
     * 是否开启边距
     */
    public boolean isEdgeMarginEnabled() {
        return enableEdgeMargin;
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        // Also true during the enter and exit animations, so callers see the dialog as present
        // until the exit has finished.
        return isShowing || isAnimating;
    }

    /**
     * 设置锚定View（位置模式为ANCHORED_TO_VIEW时使用）
     */
    public XMCustomDialog setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    /**
     * 设置动画时长（毫秒）
     */
    public XMCustomDialog setAnimationDuration(
            int fadeIn, int fadeOut, int scaleIn, int scaleOut) {
        this.fadeInDuration = fadeIn;
        this.fadeOutDuration = fadeOut;
        this.scaleInDuration = scaleIn;
        this.scaleOutDuration = scaleOut;
        return this;
    }

    /**
     * 设置动画类型
     */
    public XMCustomDialog setAnimationType(AnimationType type) {
        // Read at both show and dismiss, so changing it while the dialog is shown changes only the
        // exit animation.
        this.animationType = type;
        return this;
    }

    /**
     * 设置是否自动调整位置（防止弹窗超出屏幕）
     */
    public XMCustomDialog setAutoAdjustPosition(boolean autoAdjust) {
        this.autoAdjustPosition = autoAdjust;
        return this;
    }

    /**
     * 设置是否自动消失
     */
    public XMCustomDialog setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    /**
     * 设置自动消失延迟时间（毫秒）
     */
    public XMCustomDialog setAutoDismissDelay(long delay) {
        // Read when the timer is scheduled in show(), so a change takes effect on the next show.
        this.autoDismissDelay = delay;
        return this;
    }

    /**
     * 设置背景颜色
     */
    public XMCustomDialog setBackgroundColor(@ColorInt int color) {
        // Applied as the popup background on the next show.
        this.backgroundColor = color;
        return this;
    }

    /**
     * 设置自定义位置坐标
     */
    public XMCustomDialog setCustomPosition(int x, int y) {
        // Also switches the mode to CUSTOM, which positions the popup exactly as AROUND_TOUCH
        // does.
        this.touchX = x;
        this.touchY = y;
        this.positionMode = PositionMode.CUSTOM;
        return this;
    }

    /**
     * 设置遮罩点击是否关闭
     */
    public XMCustomDialog setDismissOnMaskTouch(boolean dismiss) {
        this.dismissOnMaskTouch = dismiss;
        return this;
    }

    /**
     * 设置是否在点击对话框内容时关闭
     */
    public XMCustomDialog setDismissOnTouchInside(boolean dismiss) {
        this.dismissOnTouchInside = dismiss;
        return this;
    }

    /**
     * 设置是否在点击对话框外部时关闭
     */
    public XMCustomDialog setDismissOnTouchOutside(boolean dismiss) {
        this.dismissOnTouchOutside = dismiss;
        return this;
    }

    /**
     * 设置边距
     */
    public XMCustomDialog setEdgeMargin(int left, int top, int right, int bottom) {
        // The values are in dp, in the order left, top, right, bottom.
        this.marginLeftDp = left;
        this.marginTopDp = top;
        this.marginRightDp = right;
        this.marginBottomDp = bottom;
        return this;
    }

    /**
     * Applies the same dp margin to all four sides.
     */
    public XMCustomDialog setEdgeMargin(int dp) {
        this.marginLeftDp = dp;
        this.marginTopDp = dp;
        this.marginRightDp = dp;
        this.marginBottomDp = dp;
        return this;
    }

    /**
     * 开启边缘边距限制
     */
    public XMCustomDialog setEdgeMarginEnabled(boolean enable) {
        this.enableEdgeMargin = enable;
        return this;
    }

    /**
     * 设置是否获取焦点
     */
    public XMCustomDialog setFocusable(boolean focusable) {
        this.focusable = focusable;
        popupWindow.setFocusable(focusable);
        return this;
    }

    /**
     * 设置遮罩颜色
     */
    public XMCustomDialog setMaskColor(int color) {
        // Stored only; the mask is created on the next show if the colour is not transparent.
        this.maskColor = color;
        return this;
    }

    /**
     * 设置弹窗偏移量
     */
    public XMCustomDialog setOffset(int x, int y) {
        // Pixel offsets added to the touch or anchor position.
        this.offsetX = x;
        this.offsetY = y;
        return this;
    }

    /**
     * 设置点击监听器
     */
    public XMCustomDialog setOnClickListener(@IdRes int viewId, @Nullable View.OnClickListener listener) {
        // Views are looked up in contentView, and an id that is not found is silently ignored.
        View view = contentView.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置消失监听
     */
    public XMCustomDialog setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    /**
     * 设置长按监听器
     */
    public XMCustomDialog setOnLongClickListener(@IdRes int viewId, @Nullable View.OnLongClickListener listener) {
        // Views are looked up in contentView, and an id that is not found is silently ignored.
        View view = contentView.findViewById(viewId);
        if (view != null) {
            view.setOnLongClickListener(listener);
        }
        return this;
    }

    /**
     * 设置显示监听
     */
    public XMCustomDialog setOnShowListener(OnShowListener listener) {
        this.onShowListener = listener;
        return this;
    }

    /**
     * 设置自定义触摸处理（返回true表示消耗事件）
     */
    public XMCustomDialog setOnTouchInsideListener(OnTouchListener listener) {
        // Consulted only while dismissOnTouchInside is true; returning true keeps the dialog open.
        this.onTouchInsideListener = listener;
        return this;
    }

    /**
     * 设置外部触摸监听
     */
    public XMCustomDialog setOnTouchOutsideListener(OnTouchListener listener) {
        // Used both for mask ACTION_DOWN touches and for the popup's ACTION_OUTSIDE events; in the
        // latter case, returning true keeps the dialog open.
        this.onTouchOutsideListener = listener;
        return this;
    }

    /**
     * 弹窗布局配置监听
     */
    public XMCustomDialog setOnViewConfigListener(OnViewConfigListener listener) {
        this.onViewConfigListener = listener;
        return this;
    }

    /**
     * 设置外部触摸是否可关闭
     */
    public XMCustomDialog setOutsideTouchable(boolean touchable) {
        this.outsideTouchable = touchable;
        // The popup's ACTION_OUTSIDE handling in dispatchTouch depends on this flag.
        popupWindow.setOutsideTouchable(touchable);
        return this;
    }

    /**
     * 设置显示位置模式
     */
    public XMCustomDialog setPositionMode(PositionMode mode) {
        // setCustomPosition also sets this field, to CUSTOM.
        this.positionMode = mode;
        return this;
    }

    /**
     * 设置首选显示在左侧
     */
    public XMCustomDialog setPreferLeft(boolean preferLeft) {
        this.preferLeft = preferLeft;
        return this;
    }

    /**
     * 设置首选显示在上方
     */
    public XMCustomDialog setPreferTop(boolean preferTop) {
        this.preferTop = preferTop;
        return this;
    }

    /**
     * 设置文本内容
     */
    public XMCustomDialog setText(@IdRes int viewId, CharSequence text) {
        View view = contentView.findViewById(viewId);
        // A view that is not a TextView, or an id that is not found, is ignored.
        if (view != null && view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    /**
     * 设置触摸点位置（用于AROUND_TOUCH模式）
     */
    public XMCustomDialog setTouchPosition(int x, int y) {
        // Leaves the position mode unchanged.
        this.touchX = x;
        this.touchY = y;
        return this;
    }

    /**
     * 设置视图可见性
     */
    public XMCustomDialog setVisibility(@IdRes int viewId, int visibility) {
        // An id that is not found in contentView is ignored.
        View view = contentView.findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    /**
     * 显示对话框
     */
    public void show() {
        // A repeated show() is ignored while the dialog is visible or animating.
        if (isShowing || isAnimating) {
            return;
        }

        // 取消之前的自动消失
        cancelAutoDismiss();

        // 配置视图
        if (onViewConfigListener != null) {
            // Runs before measuring so that content changes affect the size and position.
            onViewConfigListener.onViewConfig(this, contentView);
        }

        // 测量视图大小
        measureContentView();
        // 计算最终位置
        int[] position = calculateFinalPosition();
        // 设置PopupWindow属性
        popupWindow.setWidth(contentView.getMeasuredWidth());
        // The popup is sized exactly to the measured content.
        popupWindow.setHeight(contentView.getMeasuredHeight());
        popupWindow.setBackgroundDrawable(new ColorDrawable(backgroundColor));

        // 设置触摸事件处理
        setupTouchHandling();
        // 添加遮罩视图
        addMaskView();
        // 显示PopupWindow
        popupWindow.showAtLocation(getWindowDecorView(), Gravity.NO_GRAVITY, position[0], position[1]);

        // 初始动画状态
        initializeAnimationState();
        // 开始显示动画
        startShowAnimation();
        // Set after the enter animation starts; from here dismiss() proceeds once isAnimating
        // clears.
        isShowing = true;

        // 安排自动消失
        if (autoDismiss) {
            // The timer starts now, so the delay includes the enter animation.
            scheduleAutoDismiss();
        }

        if (onShowListener != null) {
            // Called synchronously at the end of show(), after the popup has opened.
            onShowListener.onShow(this);
        }
    }

    /**
     * 位置模式枚举
     */
    public enum PositionMode {
        /**
         * In calculateFinalPosition, CUSTOM positions the popup exactly as AROUND_TOUCH does.
         */
        AROUND_TOUCH,      // 基于触摸点位置
        CENTER,            // 居中显示
        ANCHORED_TO_VIEW,  // 锚定到指定View
        CUSTOM            // 自定义坐标
    }

    /**
     * 动画类型枚举
     */
    public enum AnimationType {
        FADE,           // 淡入淡出
        SCALE,          // 缩放
        FADE_AND_SCALE, // 淡入淡出+缩放
        SLIDE_FROM_TOP, // 从上方滑入
        SLIDE_FROM_BOTTOM, // 从下方滑入
        SLIDE_FROM_LEFT,   // 从左侧滑入
        SLIDE_FROM_RIGHT,  // 从右侧滑入
        /**
         * No built-in motion: show() leaves the view properties untouched and dismiss() closes the
         * popup immediately.
         */
        CUSTOM           // 自定义动画
    }

    /**
     * 显示监听器
     */
    public interface OnShowListener {
        /**
         * Invoked at the end of show(), after the window has opened and the enter animation has
         * started.
         */
        void onShow(XMCustomDialog dialog);
    }

    // 接口定义
    public interface OnDismissListener {
        /**
         * Invoked once per close, either from the exit animation's end or from the popup's own
         * dismiss listener.
         */
        void onDismiss(XMCustomDialog dialog);
    }

    public interface OnViewConfigListener {
        /**
         * Invoked at the start of every show(), before measurement, with the dialog's inflated
         * content view.
         */
        void onViewConfig(XMCustomDialog dialog, View contentView);
    }

    /**
     * 触摸事件监听器接口
     */
    public interface OnTouchListener {
        /**
         * 触摸事件回调
         *
         * @return true 表示消耗事件，false 表示继续传递
         */
        boolean onTouch(XMCustomDialog dialog, MotionEvent event);
    }
}
