/*
 * Stand-in for androidx.webkit.WebViewCompat (androidx.webkit is not served). Web message
 * listeners need the WEB_MESSAGE_LISTENER feature of a System WebView, which is absent here
 * (WebViewFeature answers false), so addWebMessageListener fails as the library does then.
 */
package androidx.webkit;

import android.net.Uri;
import android.webkit.WebView;

import java.util.Set;

public final class WebViewCompat {
    private WebViewCompat() {
    }

    public interface WebMessageListener {
        void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame,
                JavaScriptReplyProxy replyProxy);
    }

    public static void addWebMessageListener(WebView webView, String jsObjectName, Set<String> allowedOriginRules,
            WebMessageListener listener) {
        throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    }
}
