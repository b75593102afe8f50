package edgefeedback;

import com.xm.browser.widget.WebViewEdgeFeedbackLayout;

/**
 * The posted steps of WebViewEdgeFeedbackLayout, by kind: 0 and 4 refresh the scroll range and the
 * fast scroller (after a scroll burst, after a WebView is set), 1 hides the fast scroller, 2 ends
 * a refresh that took too long, 3 hides the refresh indicator, 5 resets it after its hide
 * animation.
 */
public final class EdgeFeedbackRunnable implements Runnable {
    public final WebViewEdgeFeedbackLayout layout;
    public final int kind;

    public EdgeFeedbackRunnable(WebViewEdgeFeedbackLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                layout.hideScheduled = false;
                layout.fastScroller.setTemporarilyVisible(false);
                return;
            case 2:
                layout.setRefreshing(false);
                return;
            case 3:
                layout.hideIndicatorAnimated();
                return;
            case 5:
                layout.resetIndicator();
                return;
            default:
                layout.updateScrollRange(true);
                layout.updateFastScroller();
                return;
        }
    }
}
