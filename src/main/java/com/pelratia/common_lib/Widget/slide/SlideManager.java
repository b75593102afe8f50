/*
 * Wraps a SlideControlWindow for one Activity behind a fluent builder: attach stores the activity,
 * onSlide and the width methods configure it, and create builds the window once and copies the
 * stored enable, left and right flags into it. Setters called before create keep their values in
 * fields for creation, and later calls also pass through to the live window. Touch events, status
 * listeners and teardown go to the window and do nothing while none exists.
 */
package com.pelratia.common_lib.Widget.slide;

import android.app.Activity;
import android.view.MotionEvent;

import app.util2.AppUtils;

public class SlideManager {

    /**
     * These three flags default to true and hold settings made before the window exists, which
     * create then pushes into it.
     */
    private boolean isCanUseLeftSlide = true;
    private boolean isCanUseRightSlide = true;
    private boolean isEnableSlide = true;
    /**
     * Only create reads this, passing it to the window's constructor, so it must be set first; it
     * stays 0 if neither width method runs.
     */
    private int canSlideWidth;
    private SlideControlWindow slideControlWindow;
    private OnSlideListener onSlideListener;
    private Activity activity;

    public static SlideManager attach(Activity activity) {
        SlideManager slideManager = new SlideManager();
        slideManager.activity = activity;
        return slideManager;
    }

    public SlideManager onSlide(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
        return this;
    }

    /**
     * A listener added before create is dropped, since there is no window to hold it yet.
     */
    public void addOnSlideStatueListener(OnSlideStatueListener onSlideStatueListener) {
        if (slideControlWindow != null) {
            slideControlWindow.addOnSlideStatueListener(onSlideStatueListener);
        }
    }

    public void removeOnSlideStatueListener(OnSlideStatueListener onSlideStatueListener) {
        if (slideControlWindow != null) {
            slideControlWindow.removeOnSlideStatueListener(onSlideStatueListener);
        }
    }

    public void setCanUseLeftSlide(boolean canUseLeftSlide) {
        isCanUseLeftSlide = canUseLeftSlide;
        if (slideControlWindow != null) {
            slideControlWindow.setCanUseLeft(canUseLeftSlide);
        }
    }

    public void setCanUseRightSlide(boolean canUseRightSlide) {
        isCanUseRightSlide = canUseRightSlide;
        if (slideControlWindow != null) {
            slideControlWindow.setCanUseRight(canUseRightSlide);
        }
    }


    /**
     * Integer division of the screen width by 14, for example 1080 px gives 77.
     */
    public SlideManager useDefaultSlideWidth() {
        canSlideWidth = AppUtils.getScreenWidth(activity) / 14;
        return this;
    }

    public SlideManager setCanSlideWidth(int canSlideWidth) {
        this.canSlideWidth = canSlideWidth;
        return this;
    }

    public void onDestroy() {
        if (slideControlWindow != null) {slideControlWindow.onDestroy(); slideControlWindow = null;}
        if (onSlideListener != null) onSlideListener = null;
        if (activity != null) activity = null;
    }

    /**
     * Returns false while no window has been created, and after onDestroy.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean touch = false;
        if (slideControlWindow != null) {touch = slideControlWindow.onTouchEvent(event);}
        return touch;
    }

    public SlideManager create() {
        if (slideControlWindow == null) {
            slideControlWindow = new SlideControlWindow(activity, canSlideWidth, onSlideListener).create();
            slideControlWindow.setEnable(isEnableSlide);

            slideControlWindow.setCanUseLeft(isCanUseLeftSlide);
            slideControlWindow.setCanUseRight(isCanUseRightSlide);
        }
        return this;
    }

    public boolean isEnableSlide() {
        return isEnableSlide;
    }

    public void setEnable(boolean isEnableSlide) {
        this.isEnableSlide = isEnableSlide;
        if (slideControlWindow != null) {slideControlWindow.setEnable(isEnableSlide);}
    }
}
