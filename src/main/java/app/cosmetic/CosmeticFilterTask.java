package app.cosmetic;

import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.List;

import app.adblock.AdBlockEngine;
import app.browser.main3.ActionHandler;

/**
 * Element hiding for a loaded page: collects the selectors that apply to it (off the main thread)
 * and adds one style sheet that hides them.
 */
public final class CosmeticFilterTask implements ActionHandler {
    public final WebView webView;
    public final String url;
    public String css;

    public CosmeticFilterTask(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void stop() {
        List<String> selectors = AdBlockEngine.selectorsFor(url);
        if (selectors.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (String selector : selectors) {
            sb.append(selector).append("{display:none !important;}\n");
        }
        css = sb.toString();
    }

    @Override
    public void start2() {
        if (TextUtils.isEmpty(css) || webView == null) {
            return;
        }
        String script = "(function(){var s=document.getElementById('__xm_cosmetic');"
                + "if(!s){s=document.createElement('style');s.id='__xm_cosmetic';"
                + "(document.head||document.documentElement).appendChild(s);}"
                + "s.textContent=" + JSONObject.quote(css) + ";})()";
        webView.evaluateJavascript(script, null);
    }
}
