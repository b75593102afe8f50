package userscript;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Robolectric's WebView shadow plus a record of every script the app evaluates in the page. */
@Implements(WebView.class)
public class ScriptWebViewShadow extends ShadowWebView {
    public final List<String> evaluated = new ArrayList<>();

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        evaluated.add(script);
        super.evaluateJavascript(script, callback);
    }
}
