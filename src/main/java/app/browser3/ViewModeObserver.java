/*
 * Reacts to a delivered result according to the mode fixed at construction. In mode 0, if the
 * activity has a view, it reads the stored view-mode index from default MMKV, maps it through an
 * integer array resource and applies the result to the top bar fragment. Any other mode only shows
 * a toast.
 */
package app.browser3;

import app.mvp.base.ActivityLifecycle;

import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;

import app.util2.AppUtils;

import app.model3.ZeroMarker;

import app.browser.main3.ResultSink;

public final class ViewModeObserver implements ResultSink {
    public final int mode;
    public final MainMultiWebActivity activity;

    public ViewModeObserver(MainMultiWebActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private void noOpStart() {
    }

    private void noOpEnd() {
    }

    @Override
    public void deliver(Object p0) {
        switch (mode) {
            case 0:
                ZeroMarker out = (ZeroMarker) p0;
                ActivityLifecycle mvpView = activity.mvpView;
                if (mvpView != null) {
                    // look up the stored view mode index and apply its value
                    int viewMode = activity.getResources().getIntArray(R.array.a4)[
                            MMKV.defaultMMKV().decodeInt("SETTINGS_VIEW_MODE", 2)];
                    BrowserTopBarFragment fragment = (BrowserTopBarFragment) (WebViewPage) mvpView;
                    // The fragment's current mode is set before switchMode is called with false.
                    fragment.currentMode = viewMode;
                    fragment.switchMode(viewMode, false);
                }
                return;
            default:
                Boolean out0 = (Boolean) p0;
                AppUtils.showToast(activity.getResources().getString(R.string.i5));
                return;
        }
    }

    @Override
    public void finish2() {
        int cond = mode;
    }
}
