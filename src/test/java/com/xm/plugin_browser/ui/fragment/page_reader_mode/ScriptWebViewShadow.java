package com.xm.plugin_browser.ui.fragment.page_reader_mode;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Robolectric's WebView shadow plus a record of every script the app evaluates, with its callback. */
@Implements(WebView.class)
public class ScriptWebViewShadow extends ShadowWebView {
    public static final List<ScriptWebViewShadow> evaluated = new ArrayList<>();
    public String script;
    public ValueCallback<String> callback;

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        ScriptWebViewShadow call = new ScriptWebViewShadow();
        call.script = script;
        call.callback = callback;
        evaluated.add(call);
    }

    /** The callback of the last evaluation of the reader's detect script (the page-type script). */
    public static ValueCallback<String> lastDetect() {
        for (int i = evaluated.size() - 1; i >= 0; i--) {
            if (evaluated.get(i).script.contains("TYPE_TEXT")) {
                return evaluated.get(i).callback;
            }
        }
        return null;
    }
}
