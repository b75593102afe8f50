/*
 * Draws a custom fast-scroll track, thumb and label bubble along the right edge of a history list,
 * and drives a BrowserHistoryFragment reached through the listener's target field. The fragment
 * feeds positions in through setScrollPosition. A touch near the right edge starts a drag that
 * maps the finger's Y to a fraction in [0,1] and then to an item index, pages data in until that
 * index is loaded, and scrolls the layout manager. Releasing the drag hides the bubble and
 * reschedules the fragment's hide task after 2.5 s. The view is visible only with a listener, more
 * than one displayed item, and isTemporarilyVisible set.
 */
package com.xm.plugin_browser.ui.activity.main_browser_history;

import app.ui.task.ActionRunnable;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mingzhisoft.browser.R;

import java.util.ArrayList;

import app.browser2.BrowserEventHandler;
import app.browser2.BrowserHistoryFragment;

public class BrowserHistoryFastScroller extends FrameLayout {
    public final View track;
    public final View thumb;
    public final TextView bubbleView;
    public static final int DEFAULT_TOP = 0;
    public BrowserEventHandler fastScrollListener;
    /**
     * Always kept in [0,1]; both writers clamp it.
     */
    public float scrollFraction;
    /**
     * True from a qualifying ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while set,
     * setScrollPosition is ignored.
     */
    public boolean isDragging;
    public boolean isTemporarilyVisible;

    public BrowserHistoryFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Turned off so the thumb and bubble, which are moved with setY, are not clipped by this
        // view's bounds or padding.
        setClipChildren(false);
        setClipToPadding(false);
        track = new View(context);
        track.setBackgroundResource(R.drawable.e4);
        // A 3 dp wide track spanning the full height minus 58 dp at the top and 16 dp at the
        // bottom; getTrackTop and getTrackHeight read these margins back.
        LayoutParams trackParams = new LayoutParams(dpToPx(3), ViewGroup.LayoutParams.MATCH_PARENT);
        trackParams.gravity = Gravity.TOP | Gravity.END;
        trackParams.topMargin = dpToPx(58);
        trackParams.bottomMargin = dpToPx(16);
        trackParams.rightMargin = dpToPx(10);
        addView(track, trackParams);
        thumb = new View(context);
        thumb.setBackgroundResource(R.drawable.e3);
        // The thumb's layout height of 28 dp is the fallback used before it has been measured.
        LayoutParams thumbParams = new LayoutParams(dpToPx(18), dpToPx(28));
        thumbParams.gravity = Gravity.TOP | Gravity.END;
        thumbParams.rightMargin = dpToPx(3);
        addView(thumb, thumbParams);
        bubbleView = new TextView(context);
        bubbleView.setBackgroundResource(R.drawable.e2);
        bubbleView.setGravity(Gravity.CENTER);
        bubbleView.setSingleLine(true);
        bubbleView.setEllipsize(null);
        bubbleView.setMinWidth(dpToPx(84));
        bubbleView.setPadding(dpToPx(12), dpToPx(8), dpToPx(12), dpToPx(8));
        bubbleView.setTextColor(getResources().getColorStateList(R.color.bq));
        bubbleView.setTextSize(12);
        // Hidden until a drag starts, and hidden again when it ends.
        bubbleView.setVisibility(GONE);
        LayoutParams bubbleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bubbleParams.gravity = Gravity.TOP | Gravity.END;
        bubbleParams.topMargin = dpToPx(10);
        bubbleParams.rightMargin = dpToPx(34);
        addView(bubbleView, bubbleParams);
    }

    public void setOnFastScrollListener(BrowserEventHandler listener) {
        this.fastScrollListener = listener;
        updateVisibility();
        updateThumbPosition();
    }

    public void setTemporarilyVisible(boolean visible) {
        isTemporarilyVisible = visible;
        updateThumbPosition();
        updateVisibility();
    }

    public void setScrollPosition(float fraction, String label) {
        // External updates are dropped during a drag, so the thumb stays under the finger.
        if (isDragging) return;
        // Clamped, e.g. 1.3 becomes 1 and -0.2 becomes 0; a null or empty label clears the bubble
        // text.
        scrollFraction = Math.max(0f, Math.min(1f, fraction));
        bubbleView.setText(TextUtils.isEmpty(label) ? "" : label);
        updateVisibility();
        updateThumbPosition();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener or at most one displayed item there is nothing to scroll, so the touch
        // is not consumed.
        if (fastScrollListener == null
                || ((BrowserHistoryFragment) ((BrowserEventHandler) fastScrollListener).target).displayedItems.size() <= 1) {
            return false;
        } else {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Only touches within 36 dp of the right edge start a drag, e.g. width 1080 px
                    // at density 3 rejects x below 972. Returning false lets the list handle the
                    // touch.
                    if (event.getX() < getWidth() - dpToPx(36)) {
                        return false;
                    } else {
                        // Stops the parent from intercepting the following MOVE events, so they
                        // keep reaching this view.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        isDragging = true;
                        isTemporarilyVisible = true;
                        ((BrowserHistoryFragment) ((BrowserEventHandler) fastScrollListener).target).showFastScroller();
                        bubbleView.setVisibility(VISIBLE);
                        scrollToTouchY(event.getY());
                        return true;
                    }
                case MotionEvent.ACTION_MOVE:
                    if (!isDragging) {
                        return false;
                    } else {
                        scrollToTouchY(event.getY());
                        return true;
                    }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isDragging) {
                        isDragging = false;
                        bubbleView.setVisibility(GONE);
                        getParent().requestDisallowInterceptTouchEvent(false);
                        BrowserHistoryFragment fragment = (BrowserHistoryFragment) ((BrowserEventHandler) fastScrollListener).target;
                        ActionRunnable hideRunnable = fragment.hideScrollerTask;
                        Handler handler = fragment.uiHandler;
                        // When the fragment reports fast scroll disabled, its pending hide is
                        // cancelled and nothing is rescheduled. Otherwise any earlier post is
                        // removed first, so only one hide task is queued.
                        if (!fragment.isFastScrollEnabled()) {
                            fragment.cancelScrollerHide();
                            return true;
                        }
                        fragment.showFastScroller();
                        handler.removeCallbacks(hideRunnable);
                        handler.postDelayed(hideRunnable, 2500L);
                        return true;
                    }
                    return false;
                default:
                    // Other actions, such as pointer changes, fall through to FrameLayout.
                    return super.onTouchEvent(event);
            }
        }
    }

    public final void scrollToTouchY(float touchY) {
        if (getHeight() == 0) {
            return;
        } else {
            int thumbHeight = thumb.getHeight() > 0 ? thumb.getHeight() : thumb.getLayoutParams().height;
            float trackTop = getTrackTop();
            float trackHeight = getTrackHeight();
            // Centers the thumb on the finger: a touch at y 500 with track top 174 and thumb
            // height 84 gives a thumb top of 500 - 174 - 42 = 284.
            float thumbTop = touchY - trackTop - (float) thumbHeight / 2f;
            // The divisor is at least 1, so a track no taller than the thumb cannot divide by zero
            // or flip the sign. Continuing the example with a 1578 px track, 284 / 1494 ≈ 0.19,
            // and with 101 items round(0.19 × 100) gives position 19.
            scrollFraction = Math.max(0f, Math.min(1f, thumbTop / Math.max(1f, trackHeight - (float) thumbHeight)));
            BrowserHistoryFragment fragment = (BrowserHistoryFragment) ((BrowserEventHandler) fastScrollListener).target;
            int position = Math.round(scrollFraction * (float) (fragment.displayedItems.size() - 1));
            String sectionTitle = fragment.getSectionTitle(position);
            bubbleView.setText(sectionTitle);
            ArrayList items = fragment.displayedItems;
            // Clamped to a valid index; with an empty list min(position, -1) is -1, and the outer
            // max turns it into 0.
            int targetPosition = Math.max(0, Math.min(position, items.size() - 1));
            // Load further pages until the target position is loaded
            while (true) {
                // Ends once the loaded count passes the target or covers every item; each pass
                // depends on loadNextPage raising loadedCount.
                int loadedCount = fragment.loadedCount;
                if (loadedCount > targetPosition || loadedCount >= items.size()) {
                    break;
                }
                fragment.loadNextPage();
            }
            // An offset of 0 puts the target item at the top of the list.
            fragment.layoutManager.scrollToPositionWithOffset(targetPosition, 0);
            fragment.updateScrollerPosition();
            updateThumbPosition();
        }
    }

    public final void updateThumbPosition() {
        if (getHeight() == 0) {
            // Not laid out yet
            post(new ActionRunnable(28, BrowserHistoryFastScroller.this));
        } else {
            // Falls back to the 28 dp layout height when the thumb has not been measured yet.
            int thumbHeight = thumb.getHeight() > 0 ? thumb.getHeight() : thumb.getLayoutParams().height;
            float trackTop = getTrackTop();
            float trackHeight = getTrackHeight();

            float easedFraction = Math.max(0f, Math.min(1f, scrollFraction));
            float maxThumbTravel = Math.max(0f, trackHeight - (float) thumbHeight);
            // The thumb moves only within the track: e.g. a track top of 174, a 1494 px travel and
            // fraction 0.5 put its top at 921.
            float thumbTop = trackTop + (easedFraction * maxThumbTravel);
            thumb.setY(thumbTop);

            // Falls back to the measured height when the bubble has not been laid out, e.g. while
            // it is GONE.
            int bubbleHeight = bubbleView.getHeight() > 0 ? bubbleView.getHeight() : bubbleView.getMeasuredHeight();
            float centeredBubbleTop = thumbTop + ((float) thumbHeight / 2f) - ((float) bubbleHeight / 2f);

            float minBubbleTop = dpToPx(10);
            // If the bubble is taller than the view, max() makes both bounds equal, pinning it at
            // 10 dp from the top.
            float maxBubbleTop = Math.max(minBubbleTop, getHeight() - bubbleHeight);

            // Keeps the bubble centred on the thumb but inside the view, between 10 dp and the
            // bottom edge.
            bubbleView.setY(Math.max(minBubbleTop, Math.min(maxBubbleTop, centeredBubbleTop)));
        }
    }

    private float getTrackTop() {
        // With TOP gravity the track's top edge equals its top margin.
        return ((LayoutParams) track.getLayoutParams()).topMargin;
    }

    private float getTrackHeight() {
        LayoutParams trackParams = (LayoutParams) track.getLayoutParams();

        // Never negative, even when the view is shorter than both margins together.
        return Math.max(0, getHeight() - (float) trackParams.topMargin - trackParams.bottomMargin);
    }

    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Truncates rather than rounds, e.g. 3 dp at density 2.75 gives 8.25, stored as 8 px.
        return (int) (dp * density);
    }

    public final void updateVisibility() {
        // INVISIBLE rather than GONE keeps the view laid out, so getHeight stays non-zero for the
        // position math.
        setVisibility(fastScrollListener != null
                && ((BrowserHistoryFragment) ((BrowserEventHandler) fastScrollListener).target).displayedItems.size() > 1
                && isTemporarilyVisible ? VISIBLE : INVISIBLE);
    }
}
