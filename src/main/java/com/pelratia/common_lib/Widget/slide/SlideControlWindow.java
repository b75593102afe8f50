/*
 * Detects horizontal swipes that begin at the left or right edge of an activity's window and turns
 * them into onSlideBack or onSlideForward calls, showing a ScreenBackForwardView overlay while
 * dragging. The host passes MotionEvents to onTouchEvent. An ACTION_DOWN inside an edge zone arms
 * a pending direction and notifies status listeners without consuming the event. An ACTION_MOVE
 * becomes a drag once it travels inward past touch slop more than vertically; it then sends a
 * synthetic cancel to the window content and attaches the overlay to the decor view. On release,
 * distance or fling velocity decides between firing the listener and reporting a cancel.
 */
package com.pelratia.common_lib.Widget.slide;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.List;

import app.util2.AppUtils;

public class SlideControlWindow {
    /**
     * Moves that change the inward distance by less than one pixel skip the overlay update.
     */
    private static final float MOVE_DISTANCE_EPSILON_PX = 1F;
    private static final int INVALID_POINTER_ID = MotionEvent.INVALID_POINTER_ID;

    private final Activity activity;
    private final ScreenBackForwardView screenBackForwardView;
    private final List<OnSlideStatueListener> onSlideStatueListeners = new ArrayList<>();

    /**
     * Minimum width in pixels of each edge zone; twice this value is also a lower bound for
     * triggerDistancePx.
     */
    private final int canSlideWidth;
    private final int touchSlop;
    private final int minimumFlingVelocity;
    private final int triggerDistancePx;
    private final OnSlideListener onSlideListener;
    private final int minEdgeTriggerWidthPx;
    private final int extraVerticalSafeInsetPx;
    private boolean enable = true;
    private boolean isCanUseLeft = true;
    private boolean isCanUseRight = true;

    private VelocityTracker velocityTracker;

    private float downX;
    private float downY;
    private float lastDx;
    /**
     * -1 makes the first move of each drag update the overlay.
     */
    private float lastReportedDirectionalDistance = -1F;
    private int activePointerId = INVALID_POINTER_ID;
    /**
     * pendingDirection is set by an edge ACTION_DOWN, and activeDirection copies it only once the
     * movement becomes a drag. If either is not NONE, this object owns the gesture.
     */
    private Direction activeDirection = Direction.NONE;
    private Direction pendingDirection = Direction.NONE;
    private boolean dragActive = false;
    private boolean startNotified = false;
    /**
     * True while the synthetic cancel is going through the decor view, so onTouchEvent ignores
     * that event if it is routed back here.
     */
    private boolean dispatchingSyntheticCancel = false;
    /**
     * Counts overlay attaches; the hide end action in finishGesture compares against it.
     */
    private int overlayGeneration = 0;

    /**
     * onSlideListener may be null, in which case committed swipes fire nothing.
     */
    public SlideControlWindow(Activity activity, int canSlideWidth, OnSlideListener onSlideListener) {
        this.activity = activity;
        this.canSlideWidth = canSlideWidth;
        this.onSlideListener = onSlideListener;
        screenBackForwardView = new ScreenBackForwardView(activity);

        ViewConfiguration viewConfiguration = ViewConfiguration.get(activity);
        touchSlop = viewConfiguration.getScaledTouchSlop();
        minimumFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        // Example: if 72 dp converts to 144 px and canSlideWidth is 100, the threshold is max(144,
        // 200) = 200 px.
        triggerDistancePx = Math.max(AppUtils.dpToPx(activity, 72F), canSlideWidth * 2);
        minEdgeTriggerWidthPx = AppUtils.dpToPx(activity, 18F);
        extraVerticalSafeInsetPx = AppUtils.dpToPx(activity, 12F);
    }

    public void addOnSlideStatueListener(OnSlideStatueListener onSlideStatueListener) {
        onSlideStatueListeners.add(onSlideStatueListener);
    }

    public void removeOnSlideStatueListener(OnSlideStatueListener onSlideStatueListener) {
        onSlideStatueListeners.remove(onSlideStatueListener);
    }

    public SlideControlWindow create() {
        return this;
    }

    /**
     * Tears down without callbacks: unlike cancelGesture it never runs finishGesture, so no cancel
     * is reported and no hide animation starts.
     */
    public void onDestroy() {
        onSlideStatueListeners.clear();
        clearTracker();
        resetGestureState();
        detachOverlay();
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        // Turning it off mid-gesture ends the gesture as cancelled, which notifies status
        // listeners if a start was reported.
        if (!enable) {
            cancelGesture();
        }
    }

    public void setCanUseLeft(boolean canUseLeft) {
        isCanUseLeft = canUseLeft;
        // pendingDirection stays set during a drag, so this cancels both an armed and a dragging
        // left swipe.
        if (!canUseLeft && pendingDirection == Direction.LEFT) {
            cancelGesture();
        }
    }

    public void setCanUseRight(boolean canUseRight) {
        isCanUseRight = canUseRight;
        if (!canUseRight && pendingDirection == Direction.RIGHT) {
            cancelGesture();
        }
    }

    /**
     * Returns true only for events that belong to an active drag. An armed gesture that is not yet
     * dragging returns false, so the content still receives the touch.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (dispatchingSyntheticCancel || !enable) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return handleActionDown(event);

            case MotionEvent.ACTION_MOVE:
                if (!ownsGesture()) {
                    return false;
                }
                addMovement(event);
                return handleActionMove(event);

            case MotionEvent.ACTION_UP:
                if (!ownsGesture()) {
                    return false;
                }
                addMovement(event);
                return handleActionUp();

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (!ownsGesture()) {
                    return false;
                }
                return handleActionCancel();

            // A second finger during a drag cancels the drag and consumes the event. While the
            // gesture is only armed, it is cancelled but the event goes on to the content.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (dragActive) {
                    cancelGesture();
                    return true;
                }
                if (ownsGesture()) {
                    cancelGesture();
                }
                return false;

            // Lifting an extra finger doesn't end the drag; handleActionMove checks that the
            // tracked pointer still exists.
            case MotionEvent.ACTION_POINTER_UP:
                return dragActive;
        }

        return dragActive;
    }

    /**
     * Arms a gesture only when the touch lies inside the vertical safe band and in an edge zone
     * whose side is enabled. It returns false on every path, so ACTION_DOWN still reaches the
     * content.
     */
    private boolean handleActionDown(MotionEvent event) {
        clearTracker();
        resetGestureState();

        float rawX = event.getRawX();
        float rawY = event.getRawY();

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Falls back to the screen size while the decor view has not been laid out yet (width or
        // height 0).
        float screenWidth = decorView.getWidth() > 0 ? decorView.getWidth() : AppUtils.getScreenWidth(activity);
        float screenHeight = decorView.getHeight() > 0 ? decorView.getHeight() : AppUtils.getScreenHeight(activity);
        Insets touchSafeInsets = getTouchSafeInsets(decorView);
        int[] decorLocation = new int[2];
        decorView.getLocationOnScreen(decorLocation);
        // Raw coordinates are screen-relative. Subtracting the decor view's screen position gives
        // window coordinates for the zone tests. downX and downY keep the raw values, because
        // later moves are also compared in raw coordinates.
        float windowX = rawX - decorLocation[0];
        float windowY = rawY - decorLocation[1];

        int leftTriggerWidth = getEdgeTriggerWidth(touchSafeInsets.left);
        int rightTriggerWidth = getEdgeTriggerWidth(touchSafeInsets.right);
        if (windowY <= touchSafeInsets.top || windowY >= screenHeight - touchSafeInsets.bottom) {
            return false;
        }

        // The left zone is checked first, so on a window narrow enough for the zones to overlap,
        // the touch counts as LEFT.
        if (windowX <= leftTriggerWidth) {
            if (!isCanUseLeft) {
                return false;
            }
            pendingDirection = Direction.LEFT;
        } else if (windowX >= screenWidth - rightTriggerWidth) {
            if (!isCanUseRight) {
                return false;
            }
            pendingDirection = Direction.RIGHT;
        } else {
            return false;
        }

        downX = rawX;
        downY = rawY;
        // On ACTION_DOWN only pointer index 0 exists; its id is followed through later moves.
        activePointerId = event.getPointerId(0);
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        // Listeners hear of a start at touch-down, before any drag forms. If the finger lifts
        // without dragging, handleActionUp reports no cancel.
        notifyStart(pendingDirection);
        return false;
    }

    /**
     * Example: a 48 px system inset, canSlideWidth 30 and 18 dp equal to 36 px give a zone of 48
     * px.
     */
    private int getEdgeTriggerWidth(int systemInsetPx) {
        return Math.max(canSlideWidth, Math.max(systemInsetPx, minEdgeTriggerWidthPx));
    }

    private Insets getTouchSafeInsets(ViewGroup decorView) {
        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(decorView);
        // Before insets are available, falls back to 18 dp side margins and 12 dp top and bottom
        // margins.
        if (windowInsets == null) {
            return Insets.of(minEdgeTriggerWidthPx, extraVerticalSafeInsetPx, minEdgeTriggerWidthPx, extraVerticalSafeInsetPx);
        }

        // Uses the union of system bar, display cutout and system gesture insets.
        Insets systemBars = windowInsets.getInsets(
                WindowInsetsCompat.Type.systemBars()
                        | WindowInsetsCompat.Type.displayCutout()
                        | WindowInsetsCompat.Type.systemGestures()
        );
        // Adds 12 dp at the top and bottom so touches close to the bars do not arm a gesture; the
        // left and right insets are used unchanged.
        int top = Math.max(systemBars.top, 0) + extraVerticalSafeInsetPx;
        int bottom = Math.max(systemBars.bottom, 0) + extraVerticalSafeInsetPx;
        return Insets.of(systemBars.left, top, systemBars.right, bottom);
    }

    private boolean handleActionMove(MotionEvent event) {
        int activeIndex = event.findPointerIndex(activePointerId);
        // The tracked pointer is missing from this event, so the gesture ends as cancelled.
        if (activeIndex < 0) {
            finishGesture(true);
            return dragActive;
        }

        float currentX = event.getRawX();
        float currentY = event.getRawY();
        float dx = currentX - downX;
        lastDx = dx;
        float dy = currentY - downY;
        float absDx = Math.abs(dx);
        float absDy = Math.abs(dy);
        float directionalDistance = getDirectionalDistance(dx);

        // Until a drag forms, the checks run in order: mostly vertical movement past slop cancels,
        // outward movement past slop cancels, and too little inward travel waits. Example with
        // touchSlop 16 at the left edge: dx 20, dy 10 starts a drag, while dx 20, dy 25 is
        // cancelled as vertical.
        if (!dragActive) {
            if (absDy > touchSlop && absDy >= absDx) {
                cancelGesture();
                return false;
            }

            if (isWrongDirection(dx)) {
                cancelGesture();
                return false;
            }

            if (directionalDistance < touchSlop || directionalDistance <= absDy) {
                return false;
            }

            dragActive = true;
            activeDirection = pendingDirection;
            // The content receives ACTION_CANCEL so it drops its own handling of this touch before
            // the overlay takes over.
            dispatchCancelToContent(event);
            ensureOverlayAttached();
        }

        if (Math.abs(directionalDistance - lastReportedDirectionalDistance) < MOVE_DISTANCE_EPSILON_PX) {
            return true;
        }

        // Example: 100 px of travel with a 200 px trigger gives progress 0.5, not committed.
        // Travel past the trigger gives progress above 1, which updateProgress clamps.
        boolean committed = directionalDistance >= triggerDistancePx;
        float progress = directionalDistance / (float) triggerDistancePx;
        screenBackForwardView.updateProgress(toViewDirection(activeDirection), progress, committed);
        lastReportedDirectionalDistance = directionalDistance;
        return true;
    }

    /**
     * An armed gesture that never became a drag is reset without any listener call.
     */
    private boolean handleActionUp() {
        if (!dragActive) {
            resetGestureState();
            clearTracker();
            return false;
        }

        finishGesture(false);
        return true;
    }

    private boolean handleActionCancel() {
        boolean wasDragging = dragActive;
        finishGesture(true);
        return wasDragging;
    }

    /**
     * Every gesture end passes through here. It decides whether to trigger, hides or removes the
     * overlay, reports at most one outcome and then clears state. cancelled=true never triggers.
     */
    private void finishGesture(boolean cancelled) {
        // Falls back to pendingDirection so that an armed gesture which never dragged can still
        // report a cancel.
        Direction direction = activeDirection != Direction.NONE ? activeDirection : pendingDirection;
        boolean shouldTrigger = false;

        if (!cancelled && dragActive && direction != Direction.NONE) {
            float velocityX = getVelocityX();
            // Makes inward speed positive for either side: rightward for LEFT, and the negated
            // (leftward) speed for RIGHT.
            float directionalVelocity = direction == Direction.LEFT ? velocityX : -velocityX;
            // Triggers on distance or on an inward fling of at least 1.5 times the system minimum;
            // for example, a 100 px/s minimum needs 150 px/s.
            shouldTrigger = getDirectionalDistance(getCurrentDx()) >= triggerDistancePx
                    || directionalVelocity >= minimumFlingVelocity * 1.5F;
        }

        // Only a real drag animates the icon out, and the overlay is removed when that animation
        // ends. Otherwise the overlay is removed at once.
        if (dragActive && activeDirection != Direction.NONE) {
            final int hideGeneration = overlayGeneration;
            screenBackForwardView.animateHide(toViewDirection(activeDirection), new Runnable() {
                @Override
                public void run() {
                    // Skip the detach if a newer drag has re-attached the overlay meanwhile
                    if (hideGeneration == overlayGeneration && !dragActive) {
                        detachOverlay();
                    }
                }
            });
        } else {
            detachOverlay();
        }

        // Triggering and cancelling exclude each other, and a cancel is reported only if a start
        // was reported.
        if (shouldTrigger) {
            dispatchAction(direction);
        } else if (startNotified && direction != Direction.NONE) {
            notifyCancel(direction);
        }

        clearTracker();
        resetGestureState();
    }

    /**
     * Outward movement past slop, such as moving left from the left edge, makes the gesture the
     * wrong way.
     */
    private boolean isWrongDirection(float dx) {
        return (pendingDirection == Direction.LEFT && dx < -touchSlop)
                || (pendingDirection == Direction.RIGHT && dx > touchSlop);
    }

    /**
     * Inward travel in pixels, floored at 0: dx for the left edge and -dx for the right edge.
     */
    private float getDirectionalDistance(float dx) {
        if (pendingDirection == Direction.LEFT || activeDirection == Direction.LEFT) {
            return Math.max(0F, dx);
        }
        if (pendingDirection == Direction.RIGHT || activeDirection == Direction.RIGHT) {
            return Math.max(0F, -dx);
        }
        return 0F;
    }

    /**
     * lastDx comes from the latest move; the up event's own position only reaches the velocity
     * tracker.
     */
    private float getCurrentDx() {
        return lastDx;
    }

    private float getVelocityX() {
        if (velocityTracker == null) {
            return 0F;
        }
        // Units of 1000 give velocity in pixels per second.
        velocityTracker.computeCurrentVelocity(1000);
        return velocityTracker.getXVelocity(activePointerId);
    }

    /**
     * NONE would map to LEFT, but callers pass only the direction of an active drag.
     */
    private ScreenBackForwardView.Direction toViewDirection(Direction direction) {
        return direction == Direction.RIGHT ? ScreenBackForwardView.Direction.RIGHT : ScreenBackForwardView.Direction.LEFT;
    }

    /**
     * The LEFT edge maps to onSlideBack and the RIGHT edge to onSlideForward.
     */
    private void dispatchAction(Direction direction) {
        if (onSlideListener == null) {
            return;
        }
        if (direction == Direction.LEFT) {
            onSlideListener.onSlideBack();
        } else if (direction == Direction.RIGHT) {
            onSlideListener.onSlideForward();
        }
    }

    private void notifyStart(Direction direction) {
        if (startNotified) {
            return;
        }
        startNotified = true;
        for (OnSlideStatueListener onSlideStatueListener : onSlideStatueListeners) {
            if (direction == Direction.LEFT) {
                onSlideStatueListener.onStartSlideLeft();
            } else if (direction == Direction.RIGHT) {
                onSlideStatueListener.onStartSlideRight();
            }
        }
    }

    private void notifyCancel(Direction direction) {
        for (OnSlideStatueListener onSlideStatueListener : onSlideStatueListeners) {
            if (direction == Direction.LEFT) {
                onSlideStatueListener.onCancelSlideLeft();
            } else if (direction == Direction.RIGHT) {
                onSlideStatueListener.onCancelSlideRight();
            }
        }
    }

    /**
     * Copies the current move as ACTION_CANCEL and sends it through the decor view. The finally
     * block clears the flag and recycles the copy even if dispatch throws.
     */
    private void dispatchCancelToContent(MotionEvent event) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        MotionEvent cancelEvent = MotionEvent.obtain(event);
        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
        dispatchingSyntheticCancel = true;
        try {
            decorView.dispatchTouchEvent(cancelEvent);
        } finally {
            dispatchingSyntheticCancel = false;
            cancelEvent.recycle();
        }
    }

    /**
     * Bumping the generation keeps earlier hide end actions from detaching this attach. Icons are
     * reset before they appear. If the view is already on the decor view nothing else happens; if
     * it has a different parent it is moved.
     */
    private void ensureOverlayAttached() {
        overlayGeneration++;
        screenBackForwardView.hideImmediate();
        ViewParent parent = screenBackForwardView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup overlayParent = (ViewGroup) parent;
            if (overlayParent == activity.getWindow().getDecorView()) {
                return;
            }
            overlayParent.removeView(screenBackForwardView);
        }

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(
                screenBackForwardView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
    }

    /**
     * Resets the icons and removes the view from whatever parent holds it; does nothing more if it
     * is not attached.
     */
    private void detachOverlay() {
        screenBackForwardView.hideImmediate();
        ViewParent parent = screenBackForwardView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup overlayParent = (ViewGroup) parent;
            overlayParent.removeView(screenBackForwardView);
        }
    }

    private void cancelGesture() {
        finishGesture(true);
    }

    private void addMovement(MotionEvent event) {
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
    }

    private void clearTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Leaves velocityTracker alone; callers pair this with clearTracker.
     */
    private void resetGestureState() {
        downX = 0F;
        downY = 0F;
        lastDx = 0F;
        lastReportedDirectionalDistance = -1F;
        activePointerId = INVALID_POINTER_ID;
        activeDirection = Direction.NONE;
        pendingDirection = Direction.NONE;
        dragActive = false;
        startNotified = false;
    }

    private boolean ownsGesture() {
        return pendingDirection != Direction.NONE || activeDirection != Direction.NONE;
    }

    public enum Direction {
        NONE,
        LEFT,
        RIGHT
    }
}
