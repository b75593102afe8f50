/*
 * Wraps a WebView in a frame that adds two edge gestures: a round pull-to-refresh indicator that
 * slides down from the top, and a fast-scroll thumb along the end edge. A downward drag is stolen
 * in onInterceptTouchEvent only while the WebView reports overscrolling at the top; onTouchEvent
 * then moves the indicator, and on release either starts refreshing through setRefreshing and the
 * reload listener or animates it away. Scroll position flows from the WebView's scrollY and a
 * throttled cached content height into a 0–1 thumb fraction, and back through
 * scrollWebViewToFraction. The pull flags, indicatorState and four runnables posted to the
 * main-thread handler are shared by these paths; with no WebView set, gestures and scroller
 * updates do nothing.
 */
package com.xm.browser.widget;

import app.cachehelper.CacheDispatcher;
import app.dialog.ui.SpinnerUpdateListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.mingzhisoft.browser.R;

import edgefeedback.EdgeFeedbackRunnable;
import edgefeedback.ScrollChangedListener;
import edgefeedback.PageReloadListener;

/**
 * indicatorState is only ever written as 1 after a reset, 2 while pulling short of the threshold,
 * 3 once release would refresh, 4 while refreshing and 5 while hiding.
 */
public class WebViewEdgeFeedbackLayout extends FrameLayout {
    public static final int DEFAULT_STATE = 0;
    /**
     * Carries hideRunnable, refreshTimeoutRunnable and dismissRunnable; pendingUpdateRunnable is
     * instead removed through the view's own queue.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each runnable is built once and reused, so removeCallbacks with the same instance cancels an
     * earlier post; the integer argument is what tells the instances apart.
     */
    public final EdgeFeedbackRunnable pendingUpdateRunnable = new EdgeFeedbackRunnable(this, 0);
    public final EdgeFeedbackRunnable hideRunnable = new EdgeFeedbackRunnable(this, 1);
    public final EdgeFeedbackRunnable refreshTimeoutRunnable = new EdgeFeedbackRunnable(this, 2);
    public final EdgeFeedbackRunnable dismissRunnable = new EdgeFeedbackRunnable(this, 3);
    public int indicatorState = 1;
    public float downY = 0.0F;
    public float downX = 0.0F;
    /**
     * Set once a move goes sideways or upward; it then blocks pulling for the rest of the gesture,
     * until the next down or resetPullState.
     */
    public boolean isHorizontalDrag = false;
    public final int touchSlop;
    public final FrameLayout indicatorContainer;
    public final WebViewPullRefreshIndicatorView refreshIndicator;
    public boolean isPulling = false;
    public boolean isRefreshing = false;
    public WebView webView;
    public boolean refreshOnRelease = false;
    /**
     * NaN until the first pull frame, so the skip-redraw comparison in onTouchEvent fails and that
     * first frame always draws; resetIndicator puts NaN back.
     */
    public float lastPullOffset = Float.NaN;
    public float lastPullProgress = Float.NaN;
    public PageReloadListener pullToRefreshListener;
    public int indicatorBackgroundColor;
    public int indicatorColor;
    public boolean hasDragged = false;
    public final float maxPullOffset;
    public final float pullOffsetTolerance;
    public final int refreshDistance;
    public final int pullStartDistance;
    public final float hiddenOffset;
    public final float pullRange;
    public final WebViewFastScroller fastScroller;
    public final ScrollChangedListener scrollListener = new ScrollChangedListener(this);
    public boolean scrollListenerAttached;
    public final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(2.0F);
    public boolean fastScrollerEnabled = true;
    public boolean pullToRefreshEnabled = true;
    public int cachedScrollRange;
    public long lastRangeUpdateTime;
    public boolean refreshScheduled;
    public long lastShowTime;
    public boolean hideScheduled;
    
    public WebViewEdgeFeedbackLayout(Context ctx) {
        super(ctx, null, 0);
        // Lets the indicator, which is translated and scaled around its slot, and its elevation
        // shadow draw past this layout's bounds.
        this.setClipChildren(false);
        this.setClipToPadding(false);
        this.touchSlop = ViewConfiguration.get(ctx).getScaledTouchSlop();
        int size = this.dpToPx(36);
        int topMargin = this.dpToPx(12);
        int maxOffset = this.dpToPx(18);
        this.pullOffsetTolerance = 1.0F * this.getResources().getDisplayMetrics().density;
        // At density 2.0 the 36 dp container and 12 dp margin give hiddenOffset -96 px,
        // maxPullOffset 36 px and pullRange 132 px, so the indicator travels from just above this
        // layout's top edge to 18 dp below its resting slot.
        this.hiddenOffset = -(size + topMargin);
        this.maxPullOffset = maxOffset;
        this.pullRange = this.maxPullOffset - this.hiddenOffset;
        this.refreshDistance = this.dpToPx(144);
        // A pull only starts past one and a half touch slops; with a 16 px slop that is 24 px of
        // downward travel.
        this.pullStartDistance = Math.round(this.touchSlop * 1.5F);
        this.indicatorContainer = new FrameLayout(ctx);
        GradientDrawable indicatorBackground = new GradientDrawable();
        // Shape 1 is an oval, so on the square 36 dp container the background is a circle; the
        // white fill is replaced by applyTheme below.
        indicatorBackground.setShape(1);
        indicatorBackground.setColor(-1);
        this.indicatorContainer.setBackground(indicatorBackground);
        // Starts invisible, transparent, shrunk to 0.85 and parked at hiddenOffset, the same
        // resting look resetIndicator restores.
        this.indicatorContainer.setVisibility(4);
        this.indicatorContainer.setAlpha(0.0F);
        this.indicatorContainer.setScaleX(0.85F);
        this.indicatorContainer.setScaleY(0.85F);
        this.indicatorContainer.setTranslationY(this.hiddenOffset);
        this.indicatorContainer.setElevation((float)this.dpToPx(2));
        this.indicatorBackgroundColor = ContextCompat.getColor(ctx, R.color.ek);
        this.indicatorColor = ContextCompat.getColor(ctx, R.color.em);
        this.refreshIndicator = new WebViewPullRefreshIndicatorView(ctx);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 17 centers the indicator view inside the circle.
        indicatorParams.gravity = 17;
        this.indicatorContainer.addView(this.refreshIndicator, indicatorParams);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(size, size);
        // Gravity 49 is top plus horizontal center, so the circle sits centered under the top
        // margin.
        containerParams.gravity = 49;
        containerParams.topMargin = topMargin;
        this.addView(this.indicatorContainer, containerParams);
        this.fastScroller = new WebViewFastScroller(ctx);
        FrameLayout.LayoutParams scrollerParams = new FrameLayout.LayoutParams(this.fastScroller.getInteractiveWidthPx(), -1);
        // Gravity 8388613 is end, so the scroller strip hugs the right edge in left-to-right
        // layouts and spans the full height.
        scrollerParams.gravity = 8388613;
        this.addView(this.fastScroller, scrollerParams);
        this.fastScroller.setOnFastScrollListener(new CacheDispatcher(17, this));
        // Pushes the light-theme colors onto the container background and the indicator view;
        // setting the color fields alone repaints nothing.
        this.applyTheme(false);
        int topMargin2 = this.dpToPx(4);
        int bottomMargin = this.dpToPx(4);
        View track = this.fastScroller.track;
        FrameLayout.LayoutParams trackParams = (FrameLayout.LayoutParams)track.getLayoutParams();
        trackParams.topMargin = Math.max(0, topMargin2);
        trackParams.bottomMargin = Math.max(0, bottomMargin);
        track.setLayoutParams(trackParams);
        // With no WebView yet these leave cachedScrollRange at 0 and keep the scroller hidden;
        // onAttachedToWindow and onSizeChanged recompute them later.
        this.fastScroller.updateThumbPosition();
        this.updateScrollRange(false);
        this.updateFastScroller();
    }
    
    // Hides the fast scroller once 2.5 s have passed since it was last shown.
    public static void scheduleFastScrollerHide(WebViewEdgeFeedbackLayout layout) {
        // hideScheduled keeps a second call from posting hideRunnable twice;
        // setFastScrollerEnabled(false), onDetachedFromWindow and clearWebView clear it.
        if(!layout.fastScrollerEnabled || layout.hideScheduled) {
            return;
        }
        
        layout.hideScheduled = true;
        // Counts from lastShowTime: shown 1000 ms ago gives a 1500 ms delay, shown 3000 ms ago
        // gives 0, so the hide runs at once.
        long delay = Math.max(0L, 2500L - (SystemClock.uptimeMillis() - layout.lastShowTime));
        layout.handler.postDelayed(layout.hideRunnable, delay);
    }
    
    public final int dpToPx(int dp) {
        return Math.round((float)dp * this.getResources().getDisplayMetrics().density);
    }
    
    public void setPullToRefreshEnabled(boolean enabled) {
        this.pullToRefreshEnabled = enabled;
        // Disabling also stops an active refresh and clears the pull flags; enabling changes
        // nothing else.
        if(!enabled) {
            this.setRefreshing(false);
            this.resetPullState();
        }
    }
    
    public void setOnPullToRefreshListener(PageReloadListener listener) {
        this.pullToRefreshListener = listener;
    }
    
    public void setPullToRefreshIndicatorColor(int color) {
        this.indicatorColor = color;
        this.applyIndicatorColors();
    }
    
    public void setPullToRefreshBackgroundColor(int color) {
        this.indicatorBackgroundColor = color;
        this.applyIndicatorColors();
    }
    
    public void setPullToRefreshTheme(boolean isDarkTheme) {
        this.applyTheme(isDarkTheme);
    }
    
    public final void applyTheme(boolean isDarkTheme) {
        this.indicatorBackgroundColor = ContextCompat.getColor(this.getContext(), isDarkTheme? R.color.ej : R.color.ek);
        this.indicatorColor = ContextCompat.getColor(this.getContext(), isDarkTheme? R.color.el : R.color.em);
        this.applyIndicatorColors();
    }
    
    public final void applyIndicatorColors() {
        View container = this.indicatorContainer;
        // mutate() gives this view its own drawable state, so recoloring does not leak into other
        // drawables sharing the same constant state.
        GradientDrawable bg = (GradientDrawable)container.getBackground().mutate();
        bg.setColor(this.indicatorBackgroundColor);
        container.setBackground(bg);
        this.refreshIndicator.setIndicatorColor(this.indicatorColor);
    }
    
    public final void showFastScrollerTemporarily() {
        // The scroller is only revealed when there is somewhere to scroll; content that fits in
        // the view never shows it.
        if(this.fastScrollerEnabled && this.hasWebView() && this.isScrollable()) {
            WebViewFastScroller scroller = this.fastScroller;
            if(!scroller.temporarilyVisible) {
                scroller.setTemporarilyVisible(true);
            }
        }
    }
    
    // Recomputes the scaled content height, at most every 200 ms unless forced.
    public final void updateScrollRange(boolean force) {
        // Without a live WebView the cache drops to 0, so getVerticalScrollRange falls back to the
        // extent and nothing counts as scrollable.
        if(!this.hasWebView()) {
            this.cachedScrollRange = 0;
            this.lastRangeUpdateTime = 0L;
        } else {
            long now = SystemClock.uptimeMillis();
            // Reading content height is throttled to once per 200 ms unless forced; attach and
            // resize pass true because the height they depend on just changed.
            if(force || now - this.lastRangeUpdateTime >= 200L) {
                int extent = this.getVerticalScrollExtent();
                float scaledContentHeight = (float)this.webView.getContentHeight() * this.webView.getScale();
                // Content height is in unscaled units, so it is multiplied by the zoom scale: 2000
                // at scale 2.625 gives 5250 px, which beats an 1800 px view height.
                this.cachedScrollRange = Math.max(extent, Math.round(scaledContentHeight));
                this.lastRangeUpdateTime = now;
            }
        }
    }
    
    private int getVerticalScrollExtent() {
        return !this.hasWebView()? 0 : Math.max(0, this.webView.getHeight());
    }
    
    private int getVerticalScrollOffset() {
        // Negative scrollY, as during overscroll, is clamped to 0.
        return !this.hasWebView()? 0 : Math.max(0, this.webView.getScrollY());
    }
    
    private int getVerticalScrollRange() {
        // Never below the extent, so range minus extent is never negative.
        return Math.max(this.getVerticalScrollExtent(), this.cachedScrollRange);
    }
    
    public final boolean isScrollable() {
        // Content exactly as tall as the view counts as not scrollable.
        return !this.hasWebView()? false : this.getVerticalScrollRange() > this.getVerticalScrollExtent();
    }
    
    public final boolean hasWebView() {
        if(this.webView == null) {
            return false;
        } else if(this.webView instanceof NestedScrollAdblockMonkeyWebView) {
            NestedScrollAdblockMonkeyWebView adblockWebView = (NestedScrollAdblockMonkeyWebView)this.webView;
            return !adblockWebView.destroyed;
        } else {
            return true;
        }
    }
    
    public final boolean isFastScrollTouch(MotionEvent event) {
        if(this.fastScrollerEnabled) {
            float x = event.getX();
            float y = event.getY();
            WebViewFastScroller scroller = this.fastScroller;
            // A touch counts for the scroller only if it is visible and the content scrolls, and
            // the point hits the thumb or, with tap-to-scroll on, lands in the end-edge strip as
            // wide as the scroller's interactive width.
            return scroller.getVisibility() == 0 && (scroller.isPointInThumb(x, y) || scroller.tapTrackToScroll && x >= (float)(this.getWidth() - scroller.getInteractiveWidthPx())) && this.isScrollable();
        } else {
            return false;
        }
    }
    
    public final void updateFastScroller() {
        if(this.fastScrollerEnabled && this.hasWebView()) {
            float fraction = 0.0F;
            if(this.hasWebView()) {
                // Max with 1 avoids dividing by zero when content fits; with range 5250, extent
                // 1800 and scrollY 1725 the fraction is 1725 / 3450 = 0.5.
                int scrollable = Math.max(1, this.getVerticalScrollRange() - this.getVerticalScrollExtent());
                fraction = Math.max(0.0F, Math.min(1.0F, (float)this.getVerticalScrollOffset() / (float)scrollable));
            }
            
            // The thumb is left alone while the user drags it.
            if(!this.fastScroller.dragging) {
                float clamped = Math.max(0.0F, Math.min(1.0F, fraction));
                // Changes under 0.001 are dropped so tiny scroll jitter does not relayout the
                // thumb.
                if(!(Math.abs(clamped - this.fastScroller.thumbFraction) < 0.001F)) {
                    this.fastScroller.thumbFraction = clamped;
                    this.fastScroller.updateVisibility();
                    this.fastScroller.updateThumbPosition();
                }
            }
            
            // Content that shrank to fit the view hides the scroller even though the thumb was
            // just updated.
            if(!this.isScrollable()) {
                this.fastScroller.setTemporarilyVisible(false);
            }
        } else {
            this.fastScroller.setTemporarilyVisible(false);
        }
    }
    
    public void setFastScrollerEnabled(boolean enabled) {
        this.fastScrollerEnabled = enabled;
        WebViewFastScroller scroller = this.fastScroller;
        if(!enabled) {
            // Pending posts are cancelled and the scheduling flags cleared, so re-enabling can
            // schedule fresh ones.
            this.removeCallbacks(this.pendingUpdateRunnable);
            this.handler.removeCallbacks(this.hideRunnable);
            this.hideScheduled = false;
            this.refreshScheduled = false;
            this.fastScroller.setTemporarilyVisible(false);
        }
        
        // Disabling forces the strip invisible; enabling keeps whatever visibility it already had
        // and leaves showing it to showFastScrollerTemporarily.
        scroller.setVisibility(this.fastScrollerEnabled ? scroller.getVisibility() : 4);
        this.updateScrollRange(false);
        this.updateFastScroller();
    }
    
    public void setFastScrollerTapTrackToScrollEnabled(boolean enabled) {
        this.fastScroller.setTapTrackToScrollEnabled(enabled);
    }
    
    public void setFastScrollerTrackDrawable(Drawable drawable) {
        this.fastScroller.setTrackDrawable(drawable);
    }
    
    public void setFastScrollerThumbDrawable(Drawable drawable) {
        this.fastScroller.setThumbDrawable(drawable);
    }
    
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the scroll listener that onDetachedFromWindow removed, then refreshes the range
        // with force because the cache may be stale.
        this.attachScrollListener();
        this.updateScrollRange(true);
        this.updateScrollRange(false);
        this.updateFastScroller();
    }
    
    @Override
    public final void onDetachedFromWindow() {
        // Cancels every posted runnable so none runs against a detached view, and clears the flags
        // so a post that will never run cannot keep hides or refreshes blocked.
        this.removeCallbacks(this.pendingUpdateRunnable);
        this.handler.removeCallbacks(this.hideRunnable);
        this.handler.removeCallbacks(this.refreshTimeoutRunnable);
        this.handler.removeCallbacks(this.dismissRunnable);
        this.refreshScheduled = false;
        this.hideScheduled = false;
        this.detachScrollListener();
        super.onDetachedFromWindow();
    }
    
    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // A resize changes the WebView height, which is the extent used by every range
        // calculation.
        this.updateScrollRange(true);
        this.updateScrollRange(false);
        this.updateFastScroller();
    }
    
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets thumb and track touches reach the scroller child; any half-started
        // pull is dropped.
        if(this.isFastScrollTouch(ev)) {
            this.resetPullState();
            return false;
        } else if(this.pullToRefreshEnabled && !this.isRefreshing && this.hasWebView()) {
            switch(ev.getActionMasked()) {
            case 0:
                this.downX = ev.getX();
                this.downY = ev.getY();
                // A new gesture starts from a clean slate; the down position is the origin for
                // every later dx and dy.
                this.hasDragged = false;
                this.isPulling = false;
                this.isHorizontalDrag = false;
                break;
            case 1:
                this.resetPullState();
                break;
            case 2:
                // Pulling is only considered while the WebView reports overscrolling at the top,
                // and never after the gesture was flagged as not a pull.
                if(this.isHorizontalDrag || !this.isNestedScrollEnabled()) {
                    return super.onInterceptTouchEvent(ev);
                }
                
                // Marks that a move was seen, which lets onTouchEvent's first guard pass later
                // moves through.
                if(!this.hasDragged) {
                    this.hasDragged = true;
                }
                
                float dx1 = ev.getX() - this.downX;
                float dy1 = ev.getY() - this.downY;
                // Any move that is level with or above the down point abandons the pull for this
                // whole gesture.
                if(dy1 <= 0.0F) {
                    this.isHorizontalDrag = true;
                    return super.onInterceptTouchEvent(ev);
                }
                
                // With a 16 px slop, dx 30 and dy 20 count as sideways: 30 exceeds 1.2 × 20 = 24
                // and the slop.
                if(Math.abs(dx1) > Math.abs(dy1) * 1.2F && Math.abs(dx1) > (float)this.touchSlop) {
                    this.isHorizontalDrag = true;
                    return super.onInterceptTouchEvent(ev);
                }
                
                // With a 16 px slop, dy 30 and dx 10 start a pull: 30 exceeds 24 and 1.2 × 10.
                // Disallowing interception keeps ancestors from stealing the drag, and returning
                // true routes the rest of the gesture to onTouchEvent.
                if(dy1 > (float)this.pullStartDistance && dy1 > Math.abs(dx1) * 1.2F) {
                    this.isPulling = true;
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case 3:
                this.resetPullState();
            }
        }

        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Thumb and track touches bypass pull handling entirely.
        if(this.isFastScrollTouch(event)) {
            return super.onTouchEvent(event);
        } else if(this.pullToRefreshEnabled && !this.isRefreshing && this.hasWebView()) {
            switch(event.getActionMasked()) {
            case 0:
                this.downX = event.getX();
                this.downY = event.getY();
                this.hasDragged = false;
                this.isPulling = false;
                this.isHorizontalDrag = false;
                break;
            case 1:
                if(!this.isPulling) {
                    this.resetPullState();
                } else {
                    // Captured first because setRefreshing(true) clears refreshOnRelease through
                    // resetPullState.
                    boolean triggerRefresh = this.refreshOnRelease;
                    // Hands interception back to ancestors now that the pull is over.
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    if(triggerRefresh) {
                        this.setRefreshing(true);
                        if(this.pullToRefreshListener != null) {
                            // The indicator is already spinning when the listener is told to
                            // reload; with no listener the spinner still starts.
                            this.pullToRefreshListener.reloadPage();
                        }
                    } else {
                        // A release short of the threshold sends the indicator back up without
                        // refreshing.
                        this.hideIndicatorAnimated();
                    }
                    
                    this.resetPullState();
                    return true;
                }
                break;
            case 2:
                // Moves pass to the default handling until a move was seen, a pull is running or
                // the WebView overscrolls at the top, and always once the gesture was flagged as
                // not a pull.
                if(!(this.hasDragged || this.isPulling || this.isNestedScrollEnabled()) || this.isHorizontalDrag) {
                    return super.onTouchEvent(event);
                }
                
                if(!this.isPulling && !this.isNestedScrollEnabled()) {
                    return super.onTouchEvent(event);
                }
                
                if(!this.hasDragged) {
                    this.hasDragged = true;
                }
                
                float dx1 = event.getX() - this.downX;
                float dy1 = event.getY() - this.downY;
                float absDy = Math.abs(dy1);
                float absDx = Math.abs(dx1);
                // The sideways test only applies before a pull starts; once pulling, sideways
                // drift keeps the pull alive.
                if(absDx > absDy * 1.2F && absDx > (float)this.touchSlop && !this.isPulling) {
                    this.isHorizontalDrag = true;
                    return super.onTouchEvent(event);
                }
                
                if(!this.isPulling && dy1 <= 0.0F) {
                    return super.onTouchEvent(event);
                }
                
                // Same start test as onInterceptTouchEvent, for moves that reach this method
                // without having been intercepted there.
                if(!this.isPulling && dy1 > (float)this.pullStartDistance && dy1 > Math.abs(dx1) * 1.2F) {
                    this.isPulling = true;
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }
                
                if(!this.isPulling) {
                    return super.onTouchEvent(event);
                }
                
                // The first touch slop of travel does not move the indicator.
                float rawOffset = Math.max(0.0F, dy1 - (float)this.touchSlop);
                // A new pull frame cancels a hide animation still in flight, so the indicator
                // follows the finger again.
                if(this.indicatorState == 5) {
                    this.indicatorContainer.animate().cancel();
                }
                
                // The indicator follows the finger at 45% of the pulled distance.
                float dampedDistance = Math.max(0.0F, rawOffset);
                // At density 2.0 with a 16 px slop, dy 200 gives a raw offset of 184 and a damped
                // offset of -96 + 82.8 = -13.2 px.
                float dampedOffset = this.hiddenOffset + dampedDistance * 0.45F;
                float displayOffset = Math.min(dampedOffset, this.maxPullOffset);
                // The distance test trips first: 144 dp of travel reaches the threshold, while the
                // offset only reaches maxPullOffset after 66 / 0.45 ≈ 146.7 dp.
                boolean ready = dampedDistance >= (float)this.refreshDistance || dampedOffset >= this.maxPullOffset;
                this.refreshOnRelease = ready;
                this.indicatorState = ready ? 3 : 2;
                displayOffset = Math.max(this.hiddenOffset, Math.min(this.maxPullOffset, displayOffset));
                // Progress is the share of pullRange covered, eased by a decelerate curve: -13.2
                // px covers 82.8 of 132 px ≈ 0.63, which eases to about 0.98.
                float raw = Math.max(0.0F, Math.min(1.0F, (displayOffset - this.hiddenOffset) / Math.max(1.0F, this.pullRange)));
                float progress = this.decelerateInterpolator.getInterpolation(raw);
                View container = this.indicatorContainer;
                // Skips redrawing when the change since the last frame is negligible.
                if(!(container.getVisibility() == 0 && Math.abs(displayOffset - this.lastPullOffset) < this.pullOffsetTolerance && Math.abs(progress - this.lastPullProgress) < 0.02F)) {
                    container.setVisibility(0);
                    WebViewPullRefreshIndicatorView indicator = this.refreshIndicator;
                    indicator.setVisibility(0);
                    indicator.setAlpha(1.0F);
                    // Clears a spinning state left from an earlier refresh, so the arc shows pull
                    // progress instead of the spin.
                    if(indicator.refreshing) {
                        indicator.refreshing = false;
                        ValueAnimator indicatorAnimator = indicator.animator;
                        if(indicatorAnimator != null) {
                            indicatorAnimator.cancel();
                        }
                        
                        indicator.rotation = 0.0F;
                        indicator.arcStart = 0.0F;
                        indicator.arcEnd = 0.0F;
                        indicator.arcOffset = 0.0F;
                        indicator.invalidate();
                    }
                    
                    indicator.setPullProgress(progress);
                    container.setTranslationY(displayOffset);
                    // Alpha never drops below 0.2, and scale grows from 0.85 at no progress to 1.0
                    // at full progress.
                    container.setAlpha(Math.max(0.2F, progress));
                    float scale = 0.85F + progress * 0.15F;
                    container.setScaleX(scale);
                    container.setScaleY(scale);
                    this.lastPullOffset = displayOffset;
                    this.lastPullProgress = progress;
                }
                
                // The move is consumed even when the redraw was skipped, so the WebView does not
                // scroll during a pull.
                return true;
            case 3:
                // A cancelled pull animates the indicator away without refreshing.
                if(this.isPulling) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    this.hideIndicatorAnimated();
                    this.resetPullState();
                    return true;
                }
                
                this.resetPullState();
            }
        }

        return super.onTouchEvent(event);
    }
    
    /**
     * Only the gesture flags are cleared; indicator visuals and indicatorState stay as they are.
     */
    public final void resetPullState() {
        this.hasDragged = false;
        this.isPulling = false;
        this.isHorizontalDrag = false;
        this.refreshOnRelease = false;
    }
    
    public final void hideIndicatorAnimated() {
        // Removes a delayed dismiss so it cannot run on top of this animation.
        this.handler.removeCallbacks(this.dismissRunnable);
        this.indicatorState = 5;
        View container = this.indicatorContainer;
        // An indicator that is not visible is reset at once, with no animation.
        if(container.getVisibility() != 0) {
            this.resetIndicator();
        } else {
            container.animate().cancel();
            // Slides up to hiddenOffset while fading and shrinking over 180 ms; the end action
            // runs only after the animation finishes.
            container.animate().translationY(this.hiddenOffset).alpha(0.0F).scaleX(0.85F).scaleY(0.85F).setDuration(180L).withEndAction(new EdgeFeedbackRunnable(this, 5)).start();
        }
    }
    
    public void setRefreshing(boolean isRefreshing) {
        boolean currentlyRefreshing = this.isRefreshing;
        Runnable refreshTimeoutRunnable = this.refreshTimeoutRunnable;
        // A repeated true restarts the 12 s timeout; a repeated false does nothing.
        if(currentlyRefreshing == isRefreshing) {
            if(isRefreshing) {
                this.handler.removeCallbacks(refreshTimeoutRunnable);
                this.handler.postDelayed(refreshTimeoutRunnable, 12000L);
            }
        } else {
            this.isRefreshing = isRefreshing;
            Runnable dismissRunnable = this.dismissRunnable;
            if(isRefreshing) {
                // Any pull still in progress is dropped, since the indicator now shows refreshing.
                this.refreshOnRelease = false;
                this.resetPullState();
                this.handler.removeCallbacks(dismissRunnable);
                this.indicatorState = 4;
                View container = this.indicatorContainer;
                container.setVisibility(0);
                WebViewPullRefreshIndicatorView indicator = this.refreshIndicator;
                indicator.setVisibility(0);
                indicator.setAlpha(1.0F);
                indicator.pullProgress = 1.0F;
                indicator.refreshing = true;
                ValueAnimator indicatorAnimator = indicator.animator;
                // The spinner animator is built on first use and reused: a linear 0–1 loop of 1332
                // ms that repeats without end.
                if(indicatorAnimator == null) {
                    indicatorAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                    indicator.animator = indicatorAnimator;
                    indicatorAnimator.setDuration(1332L);
                    indicator.animator.setInterpolator(new LinearInterpolator());
                    indicator.animator.setRepeatCount(-1);
                    indicator.animator.addUpdateListener(new SpinnerUpdateListener(7, indicator));
                }
                
                if(!indicator.animator.isRunning()) {
                    indicator.animator.start();
                }
                
                indicator.invalidate();
                container.animate().cancel();
                // From wherever the pull left it, the indicator settles at maxPullOffset, fully
                // opaque and full size, within 120 ms.
                container.animate().translationY(this.maxPullOffset).alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setDuration(120L).start();
                this.handler.removeCallbacks(refreshTimeoutRunnable);
                // Restarts the 12 s timeout each time refreshing begins.
                this.handler.postDelayed(refreshTimeoutRunnable, 12000L);
            } else {
                this.handler.removeCallbacks(refreshTimeoutRunnable);
                this.refreshOnRelease = false;
                // Clears the WebView's touch and overscroll flags, so isNestedScrollEnabled
                // reports false until the WebView sets them again.
                if(this.webView instanceof NestedScrollAdblockMonkeyWebView) {
                    NestedScrollAdblockMonkeyWebView adblockWebView = (NestedScrollAdblockMonkeyWebView)this.webView;
                    adblockWebView.isTouching = false;
                    adblockWebView.pulledDown = false;
                    adblockWebView.isOverscrollingTop = false;
                    adblockWebView.lastTouchY = 0.0F;
                }
                
                // Coming out of refreshing, the hide is handed to dismissRunnable after 300 ms;
                // from any other state the indicator is hidden now.
                if(this.indicatorState == 4) {
                    this.indicatorState = 5;
                    this.handler.removeCallbacks(dismissRunnable);
                    this.handler.postDelayed(dismissRunnable, 300L);
                } else {
                    this.hideIndicatorAnimated();
                }
            }
        }
    }
    
    public final void resetIndicator() {
        // Returns the indicator to the look the constructor set up, with the spinner stopped and
        // its arc cleared.
        this.indicatorState = 1;
        View container = this.indicatorContainer;
        container.animate().cancel();
        WebViewPullRefreshIndicatorView indicator = this.refreshIndicator;
        indicator.refreshing = false;
        ValueAnimator indicatorAnimator = indicator.animator;
        if(indicatorAnimator != null) {
            indicatorAnimator.cancel();
        }
        
        indicator.rotation = 0.0F;
        indicator.arcStart = 0.0F;
        indicator.arcEnd = 0.0F;
        indicator.arcOffset = 0.0F;
        indicator.invalidate();
        indicator.setPullProgress(0.0F);
        container.setTranslationY(this.hiddenOffset);
        container.setAlpha(0.0F);
        container.setScaleX(0.85F);
        container.setScaleY(0.85F);
        container.setVisibility(4);
        // Back to NaN, so the first frame of the next pull always draws.
        this.lastPullOffset = Float.NaN;
        this.lastPullProgress = Float.NaN;
    }
    
    /**
     * Maps a 0–1 fraction onto the WebView's scrollable span and jumps there; out-of-range
     * fractions are clamped first.
     */
    public static void scrollWebViewToFraction(WebViewEdgeFeedbackLayout layout, float fraction) {
        if(!layout.hasWebView()) {
            return;
        }
        
        layout.updateScrollRange(false);
        // When content fits, the span is 0 and every fraction scrolls to the top.
        int scrollable = Math.max(0, layout.getVerticalScrollRange() - layout.getVerticalScrollExtent());
        View webView = layout.webView;
        // With range 5250 and extent 1800, fraction 0.5 scrolls to round(0.5 × 3450) = 1725.
        webView.scrollTo(webView.getScrollX(), Math.round(Math.max(0.0F, Math.min(1.0F, fraction)) * (float)scrollable));
    }
    
    public final boolean isNestedScrollEnabled() {
        // A plain WebView always yields false, and both places that start a pull require this to
        // be true, so pull-to-refresh only works with NestedScrollAdblockMonkeyWebView.
        if(this.webView instanceof NestedScrollAdblockMonkeyWebView && this.hasWebView()) {
            return ((NestedScrollAdblockMonkeyWebView)this.webView).isOverscrollingTop;
        } else {
            return false;
        }
    }

    public void setWebView(WebView webView) {
        // Setting the same WebView again is a no-op.
        if(this.webView == webView) {
            return;
        }
        
        // The listener is detached before the reference is dropped, because detachScrollListener
        // needs this.webView to be non-null.
        if(this.webView != null) {
            this.detachScrollListener();
            this.removeView(this.webView);
            this.webView = null;
        }
        
        // A view can have only one parent, so the WebView is taken out of any previous one before
        // being added here.
        ViewGroup parent = (ViewGroup)webView.getParent();
        if(parent != null) {
            parent.removeView(webView);
        }
        
        this.webView = webView;
        // Built-in scrollbars are turned off so only the fast scroller marks the position.
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Index 0 keeps the WebView drawn below the indicator and the fast scroller, which were
        // added earlier.
        this.addView(webView, 0, new FrameLayout.LayoutParams(-1, -1));
        this.attachScrollListener();
        // Posted so it runs after the current message, once the new child has had a chance to be
        // laid out.
        this.post(new EdgeFeedbackRunnable(this, 4));
    }
    
    public final void clearWebView() {
        View webView = this.webView;
        if(webView == null) {
            return;
        }
        
        // Cancels every pending post before the reference goes away.
        this.removeCallbacks(this.pendingUpdateRunnable);
        this.handler.removeCallbacks(this.hideRunnable);
        this.handler.removeCallbacks(this.refreshTimeoutRunnable);
        this.handler.removeCallbacks(this.dismissRunnable);
        this.detachScrollListener();
        this.fastScroller.setTemporarilyVisible(false);
        // Touch flags are cleared here, because once webView is null the same step inside
        // setRefreshing no longer reaches this WebView.
        if(webView instanceof NestedScrollAdblockMonkeyWebView) {
            NestedScrollAdblockMonkeyWebView adblockWebView = (NestedScrollAdblockMonkeyWebView)webView;
            adblockWebView.isTouching = false;
            adblockWebView.pulledDown = false;
            adblockWebView.isOverscrollingTop = false;
            adblockWebView.lastTouchY = 0.0F;
        }
        
        // Only the reference is dropped; the WebView stays a child of this layout.
        this.webView = null;
        this.cachedScrollRange = 0;
        this.refreshScheduled = false;
        this.hideScheduled = false;
        this.setRefreshing(false);
        this.resetPullState();
    }
    
    public final void detachScrollListener() {
        if(this.webView != null && this.scrollListenerAttached) {
            // If the observer is no longer alive the flag stays true, and a later call retries the
            // removal.
            if(this.webView.getViewTreeObserver().isAlive()) {
                this.webView.getViewTreeObserver().removeOnScrollChangedListener(this.scrollListener);
                this.scrollListenerAttached = false;
            }
        }
    }
    
    public final void attachScrollListener() {
        // Adds the listener at most once, and only for a live WebView whose observer is still
        // alive.
        if(this.hasWebView() && !this.scrollListenerAttached) {
            if(this.webView.getViewTreeObserver().isAlive()) {
                this.webView.getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
                this.scrollListenerAttached = true;
            }
        }
    }
}
