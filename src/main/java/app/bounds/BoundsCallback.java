package app.bounds;

import android.graphics.Rect;

/**
 * Told the new bounds of a view.
 */
public interface BoundsCallback {
    void applyBounds(Rect rect);
}
