/*
 * Runs a script string in a WebView with no result callback. Kind 0 skips a WebView that is null
 * or has no context and drops any exception; other kinds call evaluateJavascript directly with no
 * guard.
 */
package app.dialog;

import android.webkit.WebView;

// Javascript执行
public final class JsEvaluator implements Runnable {
  public final int kind;
  public final WebView webView;
  public final String script;

  public JsEvaluator(WebView webView, String script, int kind) {
    this.kind = kind;
    this.webView = webView;
    this.script = script;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        String str = script;
        WebView webView = this.webView;
        // WebView 已释放时跳过
        if (webView != null && webView.getContext() != null) {
          try {
            webView.evaluateJavascript(str, null);
          } catch (Exception e) {
            e.getMessage();
          }
        }
        break;

      default:
        this.webView.evaluateJavascript(script, null);
        break;
    }
  }
}
