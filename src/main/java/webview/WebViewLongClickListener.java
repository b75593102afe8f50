package webview;

import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.xm.browser.widget.NestedScrollAdblockMonkeyWebView;

/**
 * Long press on a web page: a link or an image link asks the page for the link details, which
 * WebViewMessageHandler then shows as a menu; a plain image shows the image menu at once.
 */
public final class WebViewLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final NestedScrollAdblockMonkeyWebView webView;

    public WebViewLongClickListener(int kind, NestedScrollAdblockMonkeyWebView webView) {
        this.kind = kind;
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View view) {
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null || webView.urlListener == null) {
            return false;
        }
        int type = result.getType();
        if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            Message message = webView.handler.obtainMessage(type, result.getExtra());
            webView.requestFocusNodeHref(message);
            return true;
        }
        if (type == WebView.HitTestResult.IMAGE_TYPE) {
            webView.urlListener.showPageMenu(result.getExtra(), webView.pressX, webView.pressY);
            return true;
        }
        return false;
    }
}
