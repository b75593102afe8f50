/*
 * Reacts to a delivered result according to the mode fixed at construction. Mode 0 reads the slide
 * setting and applies it to the top bar fragment's slide manager when the view and the manager
 * both exist. Any other mode expects a Boolean and shows one of two toasts. On true it also syncs
 * the current page's tab list.
 */
package app.browser3;

import com.bumptech.glide.a000OOo000OOo_2;
import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.slide.SlideManager;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;

import app.util2.AppUtils;

import app.model3.HeaderMarker;

import app.browser.main3.ResultSink;

public final class SlideStateObserver implements ResultSink {
    public final int mode;
    public final MainMultiWebActivity activity;

    public SlideStateObserver(MainMultiWebActivity activity, int mode) {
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
                // In mode 0 the cast throws ClassCastException if the payload is not a
                // HeaderMarker.
                HeaderMarker out = (HeaderMarker) p0;
                // apply the slide gesture setting to the page's slide manager
                boolean enable = a000OOo000OOo_2.isSlideEnabled();
                if (activity.mvpView != null) {
                    // The view is cast through WebViewPage to BrowserTopBarFragment, so any other
                    // view type throws here.
                    SlideManager slideManager = ((BrowserTopBarFragment) (WebViewPage) activity
                            .mvpView).slideManager;
                    if (slideManager != null) {
                        slideManager.setEnable(enable);
                    }
                }
                return;
            default:
                // Unboxing throws NullPointerException if the payload is null.
                boolean booleanValue = ((Boolean) p0).booleanValue();
                if (booleanValue) {
                    AppUtils.showToast(activity.getResources().getString(R.string.f5));
                    // This needs the current window to have a current page; a null page throws.
                    MultiWindowManager.getCurrentWindow().getCurrentPage().syncTabList();
                    return;
                } else {
                    AppUtils.showToast(activity.getResources().getString(R.string.f4));
                    return;
                }
        }
    }

    @Override
    public void finish2() {
        int cond = mode;
    }
}
