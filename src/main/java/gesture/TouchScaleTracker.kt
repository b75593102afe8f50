/*
 * Tracks the state of a two-finger pinch and turns it into a scale factor. The GestureDetector's
 * listener marks a double tap through gestureState, which switches computeScale from a plain span
 * ratio to a damped relative change.
 */
package gesture

import android.content.Context
import android.view.GestureDetector
import android.view.ViewConfiguration
import app.ui.click.GestureCallback

class TouchScaleTracker(context: Context, val listener: GestureCallback?) {
    var currentSpan = 0f
    var initialSpan = 0f
    var scaleEnabled = false
    var lastSpan = 0f
    var touchX = 0f
    var touchY = 0f
    var gestureState = 0
    var zoomIn = false

    /**
     * Initial spans at or below twice the touch slop are treated as too small to scale from.
     */
    val slopThreshold: Int = ViewConfiguration.get(context).scaledTouchSlop * 2
    val canScale = true
    val canFling = true
    val detector = GestureDetector(context, PlayerGestureListener(0, this))

    fun computeScale(): Float {
        if (isGesturing()) {
            // Enlarging is true when the span moves against zoomIn. For zoomIn with initialSpan
            // 400 and currentSpan 300, h = 0.125, so the result is 1.125.
            val enlarging = if (zoomIn && currentSpan < initialSpan || !zoomIn && currentSpan > initialSpan) true else false;
            var h = Math.abs((1 - currentSpan / initialSpan)) * 0.5f;
            if (initialSpan <= slopThreshold) {
                return 1.0f;
            }

            if (enlarging) {
                return 1.0f + h;
            }
            return 1.0f - h;
        }
        // Outside a double-tap gesture the factor is the plain span ratio. A zero initial span
        // gives 1 to avoid dividing by zero.
        return if (initialSpan > 0f) currentSpan / initialSpan else 1.0f;
    }

    fun isGesturing(): Boolean {
        return gestureState != 0;
    }
}
