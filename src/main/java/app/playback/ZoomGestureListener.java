/*
 * Handles pinch-zoom on the player's video surface. It keeps the activity's videoScale between
 * minScale and maxScale, shifts translateX and translateY relative to the pinch focus, bounds that
 * shift to the space the enlarged video overflows, then calls PlayerActivity.applyVideoTransform.
 * A starting pinch sets isSeeking and isLongPressing; the end of the pinch clears only isSeeking.
 */
package app.playback;

import app.math.MathUtils;

import android.view.ScaleGestureDetector;

import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity;

public final class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    @Override
    public final boolean onScaleBegin(final ScaleGestureDetector detector) {
        // 缩放开始：设置手势状态标记
        this.activity.isSeeking = true;
        this.activity.isLongPressing = true;
        // Returning true makes the detector keep delivering onScale calls for this gesture.
        return true;
    }

    @Override
    public final boolean onScale(final ScaleGestureDetector detector) {
        final float prevScale = this.activity.videoScale;
        final float candidateScale = this.activity.videoScale * detector.getScaleFactor();
        final float clampedScale = Math.max(this.activity.minScale, Math.min(candidateScale, this.activity.maxScale));
        // actualFactor is the step applied after clamping: with scale 2.0, maxScale 3.0 and
        // detector factor 2.0, the candidate 4.0 clamps to 3.0, so actualFactor is 1.5.
        final float actualFactor = clampedScale / prevScale;
        this.activity.videoScale = clampedScale;
        final float localX = detector.getFocusX() - (float) this.activity.surfaceView.getLeft();
        final float localY = detector.getFocusY() - (float) this.activity.surfaceView.getTop();
        final float focusWeight = 1.0f - actualFactor;
        // The weight is 1 - actualFactor, so zooming in pushes the offset away from the focus:
        // with weight -0.5, translateX 0 and localX 100, translateX becomes -50.
        this.activity.translateX += (localX - this.activity.translateX) * focusWeight;
        this.activity.translateY = MathUtils.interpolate(localY, this.activity.translateY, focusWeight, this.activity.translateY);
        final float viewW = (float) this.activity.surfaceView.getWidth();
        // The horizontal limit is half the extra width: scale 3 on a 400 px surface allows
        // (3-1)*400/2 = 400 px each way, and at scale 1 the limit is 0, which recentres the video.
        this.activity.maxTranslateX = (this.activity.videoScale - 1.0f) * viewW / 2.0f;
        final float viewH = (float) this.activity.surfaceView.getHeight();
        // pinchStartDistance is overwritten with the vertical limit, the same formula applied to
        // the height, and bounds translateY just below.
        this.activity.pinchStartDistance = (this.activity.videoScale - 1.0f) * viewH / 2.0f;
        this.activity.translateX = Math.max(-this.activity.maxTranslateX, Math.min(this.activity.translateX, this.activity.maxTranslateX));
        this.activity.translateY = Math.max(-this.activity.pinchStartDistance, Math.min(this.activity.translateY, this.activity.pinchStartDistance));
        PlayerActivity.applyVideoTransform(this.activity);
        return true;
    }

    @Override
    public final void onScaleEnd(final ScaleGestureDetector detector) {
        // 缩放结束：清除缩放状态标记
        this.activity.isSeeking = false;
    }

    public ZoomGestureListener(PlayerActivity activity) {
        super();
        this.activity = activity;
    }

    public final PlayerActivity activity;
}
