package systembar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import statusbar.BarParams;

/**
 * Colours the status and navigation bars of one activity. The caller changes state, then
 * apply() puts it on the window.
 */
public final class ConfigHelper {
    public final Activity activity;
    public final BarParams state = new BarParams();
    /** The same object as state (MainQrCodeActivity's name for it). */
    public final BarParams params = state;
    /**
     * Copy of state.canBookmark kept by the helper itself: the keyboard handling wanted for this
     * window.
     */
    public boolean bookmarkEnabled = true;

    public ConfigHelper(Activity activity) {
        this.activity = activity;
    }

    public static ConfigHelper create(Activity activity) {
        return new ConfigHelper(activity);
    }

    /**
     * Same as create(activity) (MainQrCodeActivity's name for it).
     */
    public static ConfigHelper with(Activity activity) {
        return create(activity);
    }

    /**
     * Dark (for light bars) status-bar icons on or off: state.nightMode.
     */
    public ConfigHelper setDarkFont(boolean darkFont) {
        state.nightMode = darkFont;
        return this;
    }

    /**
     * Whether the content is laid out inside the system bars (false lets it draw under them).
     */
    public ConfigHelper setAutoTheme(boolean fitWindow) {
        state.fitWindow = fitWindow;
        return this;
    }

    public void apply() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(state.statusBarColor);
        window.setNavigationBarColor(state.navBarColor);

        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (state.nightMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (state.themeApplied) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        decorView.setSystemUiVisibility(flags);

        ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(state.fitWindow);
        }

        if (state.canBookmark && bookmarkEnabled) {
            int mode = window.getAttributes().softInputMode;
            window.setSoftInputMode((mode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                    | (state.keyboardMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST));
        }
    }
}
