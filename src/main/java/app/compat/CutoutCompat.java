package app.compat;

import android.os.Build;
import android.view.WindowManager;

/**
 * Lets a window draw into the display cutout (API 28+).
 */
public final class CutoutCompat {
    private CutoutCompat() {
    }

    public static void applyLayoutInDisplayCutout(WindowManager.LayoutParams params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }
}
