/*
 * Handles the system back press for the multi-window activity and is registered enabled. An active
 * search bar is dealt with first. Otherwise, if the current page cannot go back, the current
 * window is closed and a neighbour shown. If it is the only window, a double-press rule decides
 * between showing a hint toast and cleaning up and finishing the activity.
 */
package app.browser3;

import androidx.activity.OnBackPressedCallback;

import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;

import java.util.ArrayList;
import java.util.regex.Pattern;

import app.browser.BrowserUiBroadcast;

import app.browser.page.PageHost;

import app.util2.AppUtils;

public final class BackPressCallback extends OnBackPressedCallback {
    public final MainMultiWebActivity activity;

    public BackPressCallback(MainMultiWebActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        Pattern urlPattern = MainMultiWebActivity.URL_PATTERN;
        BrowserTopBarFragment browserTopBarFragment = (BrowserTopBarFragment) this.activity.mvpView;
        // Stays null when search is active or the page can go back, and then nothing after the
        // search/window step runs; false means the only window was reached.
        Boolean windowClosed = null;
        if (browserTopBarFragment.searchActive) {
            browserTopBarFragment.showSearchBar();
            BrowserTopBarFragment.clearFindHighlights();
        } else {
            PageHost pageHost = MultiWindowManager.getCurrentWindow().getCurrentPage();
            boolean closed = false;
            // close the current window unless its page takes the back press or it is the last one
            if (pageHost != null ? !pageHost.canGoBack() : true) {
                ArrayList windows = MultiWindowManager.windows;
                if (windows.size() != 1) {
                    windows.remove(MultiWindowManager.getCurrentWindow());
                    // The index stays at 0 or steps back by one. Example: with windows A, B, C and
                    // index 2, C is removed, the index becomes 1 and B is shown.
                    if (!windows.isEmpty() && MultiWindowManager.currentWindowIndex == 0) {
                        MultiWindowManager.currentWindowIndex = 0;
                    } else if (!windows.isEmpty()) {
                        int index = MultiWindowManager.currentWindowIndex;
                        if (index > 0) {
                            MultiWindowManager.currentWindowIndex = index - 1;
                        }
                    }
                    // Shows the window at the updated index before refreshing the ad-block list.
                    MultiWindowManager.showWindow(MultiWindowManager.getCurrentWindow());
                    BrowserUiBroadcast.refreshAdBlockList();
                    closed = true;
                }
                windowClosed = closed;
            }
        }
        // on the last window, a second back press within two seconds exits
        if (windowClosed != null && !windowClosed) {
            // Example: a press at 0 ms stores the time and shows the toast, and a second press at
            // 1500 ms exits. If the second press comes at 2500 ms, it shows the toast again
            // instead.
            if (System.currentTimeMillis() - this.activity.lastBackTime > 2000L) {
                this.activity.lastBackTime = System.currentTimeMillis();
                AppUtils.showToast(this.activity.getResources().getString(R.string.jv));
                return;
            }
            this.activity.cleanupOnExit();
            this.activity.finish();
        }
    }
}
