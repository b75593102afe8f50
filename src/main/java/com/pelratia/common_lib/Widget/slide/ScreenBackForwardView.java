/*
 * Inflates a layout holding two edge icons and animates the one that matches the current swipe
 * side. updateProgress fades, scales and slides that icon in from its edge as progress rises from
 * 0 to 1. animateHide sends it back out over a short animation, and hideImmediate snaps both icons
 * back at once. The view caches the last drawn direction, progress and committed flag so that tiny
 * changes skip redrawing. It keeps a hardware layer on while an icon shows and turns it off once
 * hidden, and it is marked neither clickable nor focusable.
 */
package com.pelratia.common_lib.Widget.slide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mingzhisoft.browser.R;

import app.util2.AppUtils;

public class ScreenBackForwardView extends RelativeLayout {
    public enum Direction {
        LEFT,
        RIGHT
    }

    private static final long HIDE_DURATION_MS = 160L;
    private static final float MIN_SCALE = 0.88F;
    private static final float MAX_SCALE = 1.00F;
    /**
     * Scale used once the swipe is committed; it overshoots MAX_SCALE so the committed state looks
     * different from full progress.
     */
    private static final float COMMITTED_SCALE = 1.06F;
    /**
     * Progress changes smaller than this are not redrawn, as long as the committed flag is also
     * unchanged.
     */
    private static final float PROGRESS_EPSILON = 0.02F;

    private final ImageView ivLeft;
    private final ImageView ivRight;
    /**
     * Each hidden icon sits this far beyond its own edge: negative X for the left icon, positive X
     * for the right icon.
     */
    private final int hiddenOffsetPx;

    private Direction currentDirection;
    /**
     * -1 lies outside the clamped 0..1 range, so the first update after a reset always passes the
     * epsilon test and is drawn.
     */
    private float lastProgress = -1F;
    private boolean lastCommitted = false;
    private boolean hardwareLayerEnabled = false;

    public ScreenBackForwardView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.a5, this, true);
        ivLeft = findViewById(R.id.hp);
        ivRight = findViewById(R.id.wk);
        hiddenOffsetPx = AppUtils.dpToPx(context, 36F);
        setClickable(false);
        setFocusable(false);
        hideImmediate();
    }

    private void enableHardwareLayer() {
        if (!hardwareLayerEnabled) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
            hardwareLayerEnabled = true;
        }
    }

    private void disableHardwareLayer() {
        if (hardwareLayerEnabled) {
            setLayerType(LAYER_TYPE_NONE, null);
            hardwareLayerEnabled = false;
        }
    }

    private void hideOppositeIcon(Direction direction) {
        ImageView oppositeIcon = direction == Direction.LEFT ? ivRight : ivLeft;
        oppositeIcon.setVisibility(View.INVISIBLE);
        oppositeIcon.setAlpha(0F);
    }

    private void resetIcon(ImageView iconView, float translationPx) {
        iconView.animate().cancel();
        iconView.setVisibility(View.INVISIBLE);
        iconView.setAlpha(0F);
        iconView.setScaleX(MIN_SCALE);
        iconView.setScaleY(MIN_SCALE);
        iconView.setTranslationX(translationPx);
    }

    public void updateProgress(Direction direction, float progress, boolean committed) {
        // Clamps progress; callers may pass values above 1 once travel passes the trigger
        // distance.
        float safeProgress = Math.max(0F, Math.min(1F, progress));
        ImageView iconView = direction == Direction.LEFT ? ivLeft : ivRight;

        // A change of side hides the other icon and forgets the cached progress, so the new icon
        // is drawn on this call.
        if (currentDirection != direction) {
            hideOppositeIcon(direction);
            currentDirection = direction;
            lastProgress = -1F;
        }

        if (Math.abs(safeProgress - lastProgress) < PROGRESS_EPSILON && committed == lastCommitted) {
            return;
        }

        enableHardwareLayer();
        // Example: progress 0.5, not committed, gives alpha 0.64, scale 0.94 and an offset of half
        // of hiddenOffsetPx toward the icon's own edge.
        float alpha = 0.28F + 0.72F * safeProgress;
        float scale = committed ? COMMITTED_SCALE : MIN_SCALE + (MAX_SCALE - MIN_SCALE) * safeProgress;
        float translation = (direction == Direction.LEFT ? -hiddenOffsetPx : hiddenOffsetPx) * (1F - safeProgress);

        iconView.setVisibility(View.VISIBLE);
        iconView.setAlpha(alpha);
        iconView.setScaleX(scale);
        iconView.setScaleY(scale);
        iconView.setTranslationX(translation);

        lastProgress = safeProgress;
        lastCommitted = committed;
    }

    /**
     * Cancels any running animation, returns both icons to their hidden pose and clears the cache.
     * The constructor calls it, so icons start invisible.
     */
    public void hideImmediate() {
        disableHardwareLayer();
        currentDirection = null;
        lastProgress = -1F;
        lastCommitted = false;
        resetIcon(ivLeft, -hiddenOffsetPx);
        resetIcon(ivRight, hiddenOffsetPx);
    }

    /**
     * Cache and hardware layer are reset only in the end action, after HIDE_DURATION_MS, and not
     * at the call itself. endAction may be null. If hideImmediate cancels the animation first, the
     * end action does not run.
     */
    public void animateHide(Direction direction, final Runnable endAction) {
        final ImageView iconView = direction == Direction.LEFT ? ivLeft : ivRight;
        hideOppositeIcon(direction);
        float targetTranslation = direction == Direction.LEFT ? -hiddenOffsetPx : hiddenOffsetPx;
        iconView
                .animate()
                .alpha(0F)
                .scaleX(MIN_SCALE)
                .scaleY(MIN_SCALE)
                .translationX(targetTranslation)
                .setDuration(HIDE_DURATION_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        iconView.setVisibility(View.INVISIBLE);
                        disableHardwareLayer();
                        currentDirection = null;
                        lastProgress = -1F;
                        lastCommitted = false;
                        if (endAction != null) {
                            endAction.run();
                        }
                    }
                })
                .start();
    }
}
