/*
 * Shows a page's custom fullscreen view over the activity and restores everything afterwards.
 * enterFullscreen records the requested orientation and switches to sensor orientation. It hides
 * the system bars unless the TOOLS_FULL_SCREEN preference is set, turns on keep-screen-on and
 * hardware acceleration, hides the WebView and puts the view in a black container on the decor
 * view. exitFullscreen undoes these steps and does nothing unless a custom view is showing. A
 * non-null customView marks fullscreen as active between the two calls.
 */
package app.browser5;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.util.Pair;

import com.tencent.mmkv.MMKV;

import java.util.HashSet;
import java.util.Iterator;

public final class FullscreenHelper {
    public final Activity activity;
    public final WebView webView;
    /**
     * Holds (flag, 0) pairs for the window flags this class turned on. Flags that were already set
     * before entry are not recorded, so exit leaves them on.
     */
    public HashSet savedFlags;
    public View customView;
    /**
     * Created on first entry and kept on the decor view; exit only hides it, so later entries
     * reuse it.
     */
    public FrameLayout fullscreenContainer;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Orientation requested before the first entry, restored on exit.
     */
    public int savedOrientation;

    public FullscreenHelper(Activity activity, WebView webView) {
        this.savedFlags = null;
        this.customView = null;
        this.fullscreenContainer = null;
        this.activity = activity;
        this.webView = webView;
        this.savedFlags = new HashSet();
    }

    public final void enterFullscreen(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        if (activity != null && !activity.isFinishing()) {
            // Only the first entry records orientation, so a repeat call cannot overwrite it with
            // the sensor value.
            if (customView == null) {
                savedOrientation = activity.getRequestedOrientation();
            }
            // 4 is SCREEN_ORIENTATION_SENSOR, so the device's rotation decides the orientation.
            activity.setRequestedOrientation(4);
            Window window = activity.getWindow();
            MMKV mmkv = MMKV.defaultMMKV();
            boolean isToolsFullScreen = mmkv.decodeBool("TOOLS_FULL_SCREEN", false);
            // When TOOLS_FULL_SCREEN is true, the bars are left as they are, both on entry and on
            // exit.
            if (!isToolsFullScreen) {
                if (Build.VERSION.SDK_INT >= 30) {
                    WindowInsetsController insetsController = window.getInsetsController();
                    if (insetsController != null) {
                        insetsController.hide(WindowInsets.Type.statusBars());
                        insetsController.hide(WindowInsets.Type.navigationBars());
                    }
                } else {
                    // Below API 30 this sets FLAG_FULLSCREEN (1024) and clears
                    // FLAG_FORCE_NOT_FULLSCREEN (2048).
                    window.setFlags(1024, 1024 | 2048);
                }
            }
            // Flags turned on here are stored as (flag, 0) so exitFullscreen can clear them again
            if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
                HashSet flagSet = this.savedFlags;
                Pair pair = new Pair(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0);
                window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                flagSet.add(pair);
            }
            if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) == 0) {
                HashSet flagSet = this.savedFlags;
                Pair pair2 = new Pair(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 0);
                window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                flagSet.add(pair2);
            }
            // A second view arriving while one is showing is refused: its callback is told it was
            // hidden, and the view is never added.
            if (customView != null) {
                customViewCallback.onCustomViewHidden();
                return;
            }
            View page = webView;
            if (page != null) {
                // 8 is View.GONE, so the WebView takes no space behind the fullscreen view.
                page.setVisibility(8);
            }
            if (fullscreenContainer == null) {
                // The cast requires the decor view to be a FrameLayout.
                ViewGroup decorView = (FrameLayout) activity.getWindow().getDecorView();
                fullscreenContainer = new FrameLayout(activity);
                // -16777216 is 0xFF000000, which is opaque black.
                fullscreenContainer.setBackgroundColor(-16777216);
                decorView.addView(fullscreenContainer);
            }
            // The callback is kept so exitFullscreen can report the view as hidden.
            this.customViewCallback = customViewCallback;
            fullscreenContainer.addView(this.customView = view);
            fullscreenContainer.setVisibility(0);
        }
    }

    public final void exitFullscreen() {
        if (this.customView != null) {
            if (activity != null) {
                // Orientation is requested again only if it differs from the saved value.
                int requestedOrientation = activity.getRequestedOrientation();
                int orientation = this.savedOrientation;
                if (requestedOrientation != orientation) {
                    activity.setRequestedOrientation(orientation);
                }
            }
            MMKV mmkv = MMKV.defaultMMKV();
            boolean isToolsFullScreen = mmkv.decodeBool("TOOLS_FULL_SCREEN", false);
            if (!isToolsFullScreen) {
                if (Build.VERSION.SDK_INT >= 30) {
                    WindowInsetsController insetsController = activity.getWindow().getInsetsController();
                    if (insetsController != null) {
                        insetsController.show(WindowInsets.Type.statusBars());
                        insetsController.show(WindowInsets.Type.navigationBars());
                    }
                } else {
                    // Mirrors the entry flags: sets FLAG_FORCE_NOT_FULLSCREEN and clears
                    // FLAG_FULLSCREEN.
                    activity.getWindow().setFlags(2048, 2048 | 1024);
                }
            }
            HashSet flagSet = savedFlags;
            if (!flagSet.isEmpty()) {
                Iterator it = flagSet.iterator();
                while (it.hasNext()) {
                    Pair pair = (Pair) it.next();
                    // setFlags(0, flag) clears each recorded flag; for FLAG_KEEP_SCREEN_ON the
                    // call is setFlags(0, 128).
                    activity.getWindow().setFlags((int) pair.second, (int) pair.first);
                }
                // Emptied so the next entry records only the flags it turns on itself.
                flagSet.clear();
            }
            // The view is hidden and detached, but the container stays on the decor view for
            // reuse.
            this.customView.setVisibility(8);
            View container = this.fullscreenContainer;
            if (container != null) {
                View current = this.customView;
                if (current != null) {
                    ((ViewGroup) container).removeView(current);
                }
            }
            View containerView = this.fullscreenContainer;
            if (containerView != null) {
                containerView.setVisibility(8);
            }
            WebChromeClient.CustomViewCallback customViewCallback = this.customViewCallback;
            if (customViewCallback != null) {
                // Tells the WebChromeClient side that the custom view is gone.
                customViewCallback.onCustomViewHidden();
            }
            // Clearing customView ends the fullscreen state: the next exit returns early, and the
            // next entry records orientation again.
            this.customView = null;
            View page = this.webView;
            if (page != null) {
                page.setVisibility(0);
            }
        }
    }

}
