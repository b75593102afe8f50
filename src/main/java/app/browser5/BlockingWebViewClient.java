/*
 * Blocks every link navigation in a WebView, because returning true tells the WebView not to load
 * the URL itself.
 */
package app.browser5;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class BlockingWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }
}
