package app.request;

import java.util.Map;

import BookMarkModels.MediaSource2;
import app.browser.history.MultiTaskHolder;
import app.browser.main3.ActionHandler;
import app.dialog2.WebPageFragment;

/**
 * Media sniffing of one request of a web page, off the main thread; a newly found stream updates
 * the page's count and may offer the floating player (like DispatchTask 7).
 */
public final class NavigationCallbackTask implements ActionHandler {
    public final WebPageFragment page;
    public final String url;
    public final Map<String, String> headers;
    public final String pageUrl;
    public MultiTaskHolder result;

    public NavigationCallbackTask(WebPageFragment page, String url, Map<String, String> headers, String pageUrl) {
        this.page = page;
        this.url = url;
        this.headers = headers;
        this.pageUrl = pageUrl;
    }

    @Override
    public void stop() {
        result = WebPageFragment.sniffMedia(page, url, headers, pageUrl);
    }

    @Override
    public void start2() {
        if (result == null || result.payload == null || page.getActivity() == null) {
            return;
        }
        WebPageFragment.updateParseCount(page);
        WebPageFragment.handleParseResult(page, (MediaSource2) result.payload);
    }
}
