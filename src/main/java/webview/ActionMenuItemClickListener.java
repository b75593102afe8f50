package webview;

import android.view.MenuItem;
import android.webkit.ValueCallback;

import com.xm.browser.widget.NestedScrollAdblockMonkeyWebView;

import org.json.JSONArray;

/**
 * The two rows added to the text selection menu: kind 0 decodes the selected text, kind 1 opens
 * it (as an address, or as a search). The selection is read from the page first.
 */
public final class ActionMenuItemClickListener implements MenuItem.OnMenuItemClickListener, ValueCallback<String> {
    public final NestedScrollAdblockMonkeyWebView webView;
    public final int kind;

    public ActionMenuItemClickListener(NestedScrollAdblockMonkeyWebView webView, int kind) {
        this.webView = webView;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        webView.evaluateJavascript("(function(){return window.getSelection().toString();})()", this);
        return true;
    }

    @Override
    public void onReceiveValue(String value) {
        OnPressTextBarListener listener = webView.textBarListener;
        if (listener == null || value == null || "null".equals(value)) {
            return;
        }
        String text;
        try {
            // The script result arrives as a JSON string literal
            text = new JSONArray("[" + value + "]").getString(0);
        } catch (Exception e) {
            text = value;
        }
        if (text.trim().isEmpty()) {
            return;
        }
        if (kind == 0) {
            listener.decodeText(text);
        } else {
            listener.loadUrl(text);
        }
    }
}
