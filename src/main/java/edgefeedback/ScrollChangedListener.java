package edgefeedback;

import android.os.SystemClock;
import android.view.ViewTreeObserver;

import com.xm.browser.widget.WebViewEdgeFeedbackLayout;

/**
 * The WebView scrolled: the fast scroller follows, shows for a moment and hides again later.
 */
public final class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
    public final WebViewEdgeFeedbackLayout layout;

    public ScrollChangedListener(WebViewEdgeFeedbackLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onScrollChanged() {
        layout.updateFastScroller();
        layout.showFastScrollerTemporarily();
        layout.lastShowTime = SystemClock.uptimeMillis();
        WebViewEdgeFeedbackLayout.scheduleFastScrollerHide(layout);
    }
}
