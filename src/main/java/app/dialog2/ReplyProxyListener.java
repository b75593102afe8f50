/*
 * Web message listener that ignores the message content and records, per WebView, the reply proxy
 * of its latest message in the shared UserScriptUtils.scriptCache map.
 */
package app.dialog2;

import app.dialog.UserScriptUtils;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import java.util.HashMap;

public final class ReplyProxyListener implements WebViewCompat.WebMessageListener {

    @Override
    public final void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy) {

        // 每个 WebView 只保留最新的 replyProxy
        HashMap<WebView, JavaScriptReplyProxy> hashMap = UserScriptUtils.scriptCache;
        // Keeps one proxy per WebView: a later message from the same view replaces the earlier
        // proxy.
        if(hashMap.get(view) != null) hashMap.remove(view);
        hashMap.put(view, replyProxy);

    }

}
