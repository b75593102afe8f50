package app.dialog.ui;

import android.graphics.Rect;
import android.view.View;

/**
 * A view laid out inside rect; while hidden it is moved below rect by offsetBeyond.
 */
public final class OverlayView {
    public final Rect rect = new Rect();
    public final View view;
    public boolean visible;

    public OverlayView(View view) {
        this.view = view;
    }

    public void layout() {
        view.requestLayout();
    }

    public float offsetBeyond() {
        return rect.height();
    }
}
