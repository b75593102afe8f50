package webview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.xm.browser.widget.NestedScrollAdblockMonkeyWebView;

/**
 * Receives the link details asked for by WebViewLongClickListener ("url", "title" and "src" of
 * the pressed node) and shows the link or image-link menu.
 */
public final class WebViewMessageHandler extends Handler {
    public final NestedScrollAdblockMonkeyWebView webView;

    public WebViewMessageHandler(NestedScrollAdblockMonkeyWebView webView, Looper looper) {
        super(looper);
        this.webView = webView;
    }

    @Override
    public void handleMessage(Message message) {
        DialogPresenter listener = webView.urlListener;
        if (webView.destroyed || listener == null) {
            return;
        }
        Bundle data = message.getData();
        String extra = (String) message.obj;
        String url = data.getString("url");
        String title = data.getString("title");
        String src = data.getString("src");
        if (TextUtils.isEmpty(url)) {
            url = extra;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            title = url;
        }
        if (message.what == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            listener.showBookmarkMenu(TextUtils.isEmpty(src) ? extra : src, url, title, webView.pressX, webView.pressY);
        } else {
            listener.showTabMenu(url, title, webView.pressX, webView.pressY);
        }
    }
}
