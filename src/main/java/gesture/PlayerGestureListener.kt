/*
 * Turns raw touch gestures into playback and UI actions for four kinds of owner, chosen by kind
 * and cast from target on every callback: a pinch tracker, a floating video overlay service, a
 * full-screen player activity and a home page fragment. Each callback switches on kind, reads and
 * writes fields on the owner directly, and falls back to the default listener behaviour for kinds
 * it does not handle. In the player activity, a one-finger scroll is sorted by angle and start
 * side into seek, brightness or volume, and guard flags on the activity keep a single drag stream
 * from switching between them. The Boolean each callback returns tells the GestureDetector whether
 * the event was consumed.
 */
package gesture

import android.content.res.Configuration
import android.media.AudioManager
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.camera.video.internal.audio.a000OOo000OOo_2
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import app.playback.BrightnessOverlayRunnable
import com.mingzhisoft.browser.R
import com.tencent.mmkv.MMKV
import com.xm.plugin_browser.player.FloatingVideoOverlayService
import com.xm.plugin_browser.ui.activity.main_play_video.PlayerActivity
import com.xm.plugin_browser.ui.fragment.page_default_home.MainPageDefaultHomeFragment
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min

/**
 * Shared gesture listener; [kind] selects the owner passed as [target]:
 * 0 [TouchScaleTracker], 1 [FloatingVideoOverlayService], 2 [PlayerActivity],
 * 3 [MainPageDefaultHomeFragment].
 */
class PlayerGestureListener(val kind: Int, val target: Any) : GestureDetector.SimpleOnGestureListener() {

    override fun onLongPress(event: MotionEvent){
        when (kind) {
            2 -> {
                val activity = target as PlayerActivity

                // While controls are locked a long press does nothing, and the superclass is not
                // called either.
                if (activity.controlsLocked) {

                }else{
                    activity.isDragging = true
                    // The current speed is kept in playbackSpeed before it is replaced, so the
                    // activity holds the pre-boost value for as long as the boost lasts.
                    activity.playbackSpeed = activity.player.playbackParameters.speed
                    // The boosted speed is read from a string array at longPressIndex and parsed
                    // as a float, and pitch stays at 1. A bad index or a non-numeric entry would
                    // throw here.
                    activity.player.playbackParameters = PlaybackParameters(activity.resources.getStringArray(R.array.k)[activity.longPressIndex].toFloat(), 1F)
                    activity.seekIndicatorIcon.setImageResource(R.drawable.fo)
                    // The indicator label takes the entry at the same index from a second array,
                    // so both arrays must stay aligned by index.
                    activity.seekIndicatorText.text = activity.resources.getStringArray(R.array.j)[activity.longPressIndex] + "加速中"
                    activity.seekIndicatorLayout.visibility = View.VISIBLE
                    super.onLongPress(event)
                }
            }

            else -> super.onLongPress(event)
        }
    }
    
    /**
     * Double Tap
     */
    override fun onDoubleTap(event: MotionEvent): Boolean {
        when (kind) {
            0 -> {
                target as TouchScaleTracker

                // Only the tap point and a non-zero gestureState are recorded. That makes
                // TouchScaleTracker.isGesturing true, which switches computeScale into its
                // relative zoom mode.
                target.touchX = event.x
                target.touchY = event.y
                target.gestureState = 1
                return true
            }

            1 -> {
                target as FloatingVideoOverlayService;

                if (!target.audioOnly) {
                    val root = target.overlayRoot
                    // A double tap is consumed only when the overlay view exists and the touch
                    // misses the on-screen controls. Otherwise false lets the controls handle the
                    // touch.
                    if (root != null && !target.isTouchOnControl(event.rawX, event.rawY)) {
                        when {
                            // The overlay width is split into thirds: left seeks back, right seeks
                            // forward, middle toggles play. For a 600 px wide root, a tap at x =
                            // 150 seeks back and one at x = 450 seeks forward.
                            event.x < root.width / 3f -> {
                                // The seek step comes from the array entry chosen by the index
                                // stored in MMKV, with 2 used when no value is stored. The entry
                                // is negated here for a backward seek.
                                FloatingVideoOverlayService.seekBy(target, -target.resources.getStringArray(R.array.i)[MMKV.defaultMMKV().decodeInt("SETTINGS_DOUBLE_TAP_NEXT_INDEX", 2)].toLong())
                                FloatingVideoOverlayService.showDoubleTapHint(target, false)
                            }

                            event.x > root.width * 2f / 3f -> {
                                FloatingVideoOverlayService.seekBy(target, target.resources.getStringArray(R.array.i)[MMKV.defaultMMKV().decodeInt("SETTINGS_DOUBLE_TAP_NEXT_INDEX", 2)].toLong())
                                FloatingVideoOverlayService.showDoubleTapHint(target, true)
                            }

                            else -> FloatingVideoOverlayService.togglePlayPause(target)
                        }
                        
                        return true
                    }
                }

                return false
            }

            2 -> {
                target as PlayerActivity
                // While locked, double taps return false so they are not consumed.
                if(target.controlsLocked) return false;

                when {
                    // Uses the same thirds split as the overlay, but over touchArea, with the step
                    // taken from doubleTapIndex.
                    event.x < target.touchArea.getWidth() / 3f -> {
                        PlayerActivity.seekBy(target, -target.resources.getStringArray(R.array.i)[target.doubleTapIndex].toLong())
                        PlayerActivity.showSeekIndicator(target, false)
                    }

                    event.x > target.touchArea.getWidth() * 2 / 3f -> {
                        PlayerActivity.seekBy(target, target.resources.getStringArray(R.array.i)[target.doubleTapIndex].toLong())
                        PlayerActivity.showSeekIndicator(target, true)
                    }

                    else -> {
                        if (target.player.isPlaying) {
                            target.player.pause()
                        } else {
                            target.player.play()
                        }

                        target.syncSessionPlayState()
                        val player = target.player
                        // The icon shows the pause state only if the player will keep playing and
                        // has not ended. A play call on an ended item therefore still shows the
                        // other icon.
                        if (player != null && player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_ENDED) {
                            target.playPauseButton.setImageResource(R.drawable.fp);
                        }else{
                            target.playPauseButton.setImageResource(R.drawable.fq);
                        }
                        target.scheduleHideControls()
                    }
                }

                return true

            }

            else -> return super.onDoubleTap(event)

        }
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // Without a down event there is no origin to measure a swipe from, so nothing is handled.
        if (e1 == null) return false
        when (kind) {
            2 -> {
                target as PlayerActivity

                if (target.controlsLocked) return false;

                // During a pinch or long-press state, one-finger drags pan the video. The offset
                // is clamped symmetrically around zero, by pinchStartScale on x and
                // pinchStartDistance on y.
                if(target.isSeeking||target.isLongPressing){
                    target.translateX -= distanceX;
                    target.translateY -= distanceY;
                    target.translateX = max(-target.pinchStartScale, min(target.translateX, target.pinchStartScale));
                    target.translateY = max(-target.pinchStartDistance, min(target.translateY, target.pinchStartDistance));
                    PlayerActivity.applyVideoTransform(target);
                    return true;
                }else if(e2.pointerCount == 1) {
                    val dx = e2.x - e1.x;
                    val dy = e2.y - e1.y;
                    // Angle of the swipe measured from the horizontal axis
                    val deg = if (dx== 0.0f) 90.0f else Math.toDegrees(atan(abs(dy / dx).toDouble())).toFloat();
                    // The result runs from 0 to 90 degrees. It is made negative when the finger
                    // moved up or level, so a |angle| of 30 or less means within 30° of
                    // horizontal.
                    val angle = if(dx != 0.0f && !(dy>0f))-deg else deg;

                    if(abs(angle)<=30){
                        // If this drag stream has already started a brightness or volume change,
                        // it stays on that gesture.
                        if(target.isDoubleTapPending||target.isPausedByUser){
                            return true;
                        }

                        val screenWidth = target.resources.displayMetrics.widthPixels.toFloat();
                        val totalDx = e2.x - e1.x;
                        // The seek offset scales with horizontal travel up to half the screen
                        // width. On a 1080 px wide screen, a 270 px swipe right gives a factor of
                        // 0.5, so the target is lastUpdateTime + 30000 ms, clamped to [0,
                        // duration].
                        val seekFactor = min(1f, max(0f, abs(totalDx) / (screenWidth * 0.5f)));
                        val videoDuration = target.player.duration.toFloat();
                        // A half-screen swipe seeks up to one minute
                        target.gestureStartX = (if (totalDx > 0) 1 else -1) * (seekFactor * 60000f) + target.lastUpdateTime;
                        target.gestureStartX = max(0f, min(videoDuration, target.gestureStartX));
                        // No message is shown when the target equals lastUpdateTime. The last
                        // argument marks a forward seek (true) or a backward one.
                        if (target.gestureStartX > target.lastUpdateTime) {
                            target.showCenterMessage("${target.formatTime(target.gestureStartX.toLong())}/${target.formatTime(videoDuration.toLong())}", true);
                        } else if (target.gestureStartX < target.lastUpdateTime) {
                            target.showCenterMessage("${target.formatTime(target.gestureStartX.toLong())}/${target.formatTime(videoDuration.toLong())}", false);
                        }
                        // Marks this stream as a seek, which blocks the brightness and volume
                        // branches below.
                        target.isScaling = true;
                        return true;
                    }
                }

                // Multi-finger moves that are not a pinch pan fall through to here and are
                // rejected.
                if(e2.pointerCount != 1){
                    return false;
                }

                val dx = e2.x - e1.x;
                val dy = e2.y - e1.y;
                // Angle of the swipe measured from the vertical axis
                val deg = if (dx== 0.0f) 90.0f else (90 - abs(Math.toDegrees(atan2(dy.toDouble(), dx.toDouble())))).toFloat();
                val angle = if(dy>0f)-deg else deg;

                if(abs(angle)>30){
                    return false;
                }

                // The left half of touchArea controls brightness and the right half controls
                // volume.
                if(e1.x < (target.touchArea.width / 2f)){
                    if(target.isScaling||target.isPausedByUser){
                        return true;
                    }

                    val screenWidth = target.resources.displayMetrics.heightPixels.toFloat();
                    val totalDx = e2.y - e1.y;
                    // Travel is measured against half the screen height. Brightness moves by up to
                    // 0.5 from gestureStartY: up adds and down subtracts. On a 1920 px tall
                    // screen, a 480 px upward swipe adds 0.25.
                    val seekFactor = min(1f, max(0f, abs(totalDx) / (screenWidth * 0.5f)));
                    val videoDuration = 1f;
                    val statbrightness = target.gestureStartY + seekFactor * videoDuration * 0.5f * (if (totalDx < 0) 1 else -1);
                    val brightness = max(0f, min(1f, statbrightness));
                    // The window brightness is written only when the value differs from the
                    // starting one. The overlay runnable is posted either way.
                    if(brightness != target.gestureStartY){
                        val window = target.window;
                        val layoutParams = window.attributes;
                        layoutParams.screenBrightness = brightness;
                        window.attributes = layoutParams;
                    }
                    target.runOnUiThread(BrightnessOverlayRunnable(target, brightness));
                    // Flags this stream as a brightness drag, which blocks the seek and volume
                    // branches.
                    target.isDoubleTapPending = true;
                    return true;
                } else {
                    if(target.isScaling||target.isDoubleTapPending) {
                        return true;
                    }

                    val screenWidth = target.resources.displayMetrics.heightPixels.toFloat();
                    val totalDx = e2.y - e1.y;
                    val seekFactor = min(1f, max(0f, abs(totalDx) / (screenWidth * 0.5f)));
                    val videoDuration = target.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Volume moves by up to 8 steps from seekStartIndex, truncated to an integer,
                    // and is clamped to [0, stream max]. A half-height upward swipe gives a factor
                    // of 0.5, so +4 steps.
                    val statvolume = target.seekStartIndex + (if (totalDx < 0) 1 else -1) * (8 * seekFactor).toInt();
                    val volume = max(0, min(videoDuration, statvolume));
                    if(volume != target.seekStartIndex){
                        target.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,0);
                    }
                    // The volume value and the constant 3 are passed to a000OOo000OOo_2 on the UI
                    // thread.
                    target.runOnUiThread(a000OOo000OOo_2(target, volume, 3));
                    // Flags this stream as a volume drag, which blocks the seek and brightness
                    // branches.
                    target.isPausedByUser = true;
                    return true;
                }

            }

            3 -> {
                target as MainPageDefaultHomeFragment

                // Header fading only runs while headerHidden is set. If the point is in the view
                // and the list can still scroll up, the list gets the gesture instead.
                if (target.headerHidden) {
                    if (target.isPointInView() && target.recyclerView.canScrollVertically(-1)) {
                        return false
                    }

                    val dx = e2.x - target.swipeDistance
                    val dy = e2.y - target.dragOffset
                    // The angle is taken from the horizontal using absolute deltas, measured from
                    // the swipeDistance/dragOffset origin. Below 45° marks the move as dirty
                    // (mostly horizontal), and it is not consumed.
                    val degree = Math.toDegrees(atan2(abs(dy).toDouble(), abs(dx).toDouble()))

                    target.dirty = if (degree < 45.0) {
                        true
                    } else {
                        false
                    }

                    if (!target.dirty) {
                        // A downward drag within swipeThreshold fades the header and list
                        // linearly. With a threshold of 300 and dy = 150, alpha is 0.5. Below 0.1
                        // the list is hidden, and the header is too, except in landscape.
                        if (dy > 0.0f && dy <= target.swipeThreshold) {
                            target.headerAlpha = 1.0f - dy / target.swipeThreshold
                            target.headerLayout.alpha = target.headerAlpha
                            target.recyclerView.alpha = target.headerAlpha
                            if (target.headerAlpha < 0.1f) {
                                if (target.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                    target.headerLayout.visibility = View.INVISIBLE
                                }

                                target.recyclerView.visibility = View.INVISIBLE
                            }

                        } else {
                            // An upward drag raises alpha by |dy|/swipeThreshold, capped at 1.
                            // Once alpha passes 0.9, showHeaderViews restores the views.
                            if (dy < 0.0f && target.headerAlpha <= 1.0f) {
                                target.headerAlpha = min(
                                    1.0f,
                                    target.headerAlpha + abs(dy) / target.swipeThreshold
                                )
                                target.headerLayout.alpha = target.headerAlpha
                                target.recyclerView.alpha = target.headerAlpha
                                if (target.headerAlpha > 0.9f) {
                                    target.showHeaderViews()
                                }

                            } else {
                                return false
                            }
                        }

                        return true
                    } else {
                        return false
                    }

                } else {
                    return false
                }
            }

            else -> return super.onScroll(e1, e2, distanceX, distanceY)
        }
    }

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        when (kind) {
            1 -> {
                target as FloatingVideoOverlayService

                val controls = target.controlsLayout;
                val hint = target.tapArea;
                val runnable = target.hideTransientRunnable;
                val handler = target.mainHandler;

                // In audio-only mode a tap toggles only the tap area. Hiding it also cancels the
                // pending hide runnable so it cannot fire later.
                if (target.audioOnly) {
                    if (target.autoHideEnabled) {
                        hint?.visibility = View.GONE;
                        target.autoHideEnabled = false;
                        handler.removeCallbacks(runnable);
                    } else {
                        target.showTapArea();
                    }
                } else if (controls != null && hint != null) {
                    // Hiding the controls cancels hideControlsRunnable. Showing them goes through
                    // showControlsTemporarily.
                    if (target.controlsShown) {
                        controls.visibility = View.GONE;
                        hint.visibility = View.GONE;
                        target.controlsShown = false;
                        handler.removeCallbacks(target.hideControlsRunnable);
                    } else {
                        target.showControlsTemporarily();
                    }
                }

                return true;
            }

            2 -> {
                target as PlayerActivity

                val runnable = target.hideControlsTask
                val handler = target.handler

                // Both branches toggle the overlay, scheduling the auto-hide task 5000 ms after
                // showing and cancelling it on hiding. Only the locked path refreshes the playback
                // buttons when it shows the overlay.
                if(target.controlsLocked){
                    if(!target.controlsVisible){
                        target.controlsOverlay.visibility = View.VISIBLE
                        target.controlsVisible = true
                        target.updatePlaybackButtons()
                        handler.postDelayed(runnable, 5000)
                    }else{
                        target.controlsOverlay.visibility = View.GONE
                        target.controlsVisible = false
                        handler.removeCallbacks(runnable)
                    }
                }else{
                    if (target.controlsVisible) {
                        target.controlsOverlay.visibility = View.GONE
                        target.controlsVisible = false
                        handler.removeCallbacks(runnable)
                    }else{
                        target.controlsOverlay.visibility = View.VISIBLE
                        target.controlsVisible = true
                        handler.postDelayed(runnable, 5000)
                    }
                }

                return true
            }

            else -> return super.onSingleTapConfirmed(event)
        }
    }
}
