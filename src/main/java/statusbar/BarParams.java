package statusbar;

import android.view.WindowManager;

/**
 * State of the system bars that ConfigHelper.apply() puts on the window: the bar colours, dark
 * icons on the status bar (nightMode) and on the navigation bar (themeApplied) for light bars,
 * whether the content fits inside the system windows (fitWindow), and whether the window resizes
 * for the soft keyboard (canBookmark) with which soft input mode (keyboardMode).
 */
public final class BarParams {
    public int statusBarColor;
    public int navBarColor;
    public boolean nightMode;
    public boolean themeApplied;
    public boolean fitWindow = true;
    public boolean canBookmark = true;
    public int keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    /** Whether the bars are transparent; apply() always paints them with the colours above. */
    public boolean transparentBar;
}
