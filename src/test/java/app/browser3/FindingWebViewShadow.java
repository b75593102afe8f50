package app.browser3;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Robolectric's WebView shadow plus a record of what the app asks of find in page, and a way to report matches. */
@Implements(WebView.class)
public class FindingWebViewShadow extends ShadowWebView {
    public final List<String> asked = new ArrayList<>();
    public WebView.FindListener findListener;

    @Implementation
    protected void setFindListener(WebView.FindListener listener) {
        findListener = listener;
    }

    @Implementation
    protected void findAllAsync(String find) {
        asked.add("find " + find);
    }

    @Implementation
    protected void findNext(boolean forward) {
        asked.add(forward ? "next" : "previous");
    }

    @Implementation
    protected void clearMatches() {
        asked.add("clear");
    }
}
