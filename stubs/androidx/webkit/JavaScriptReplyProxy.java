/*
 * Stand-in for androidx.webkit.JavaScriptReplyProxy (androidx.webkit is not served): the page-side
 * reply channel handed to WebViewCompat.WebMessageListener.
 */
package androidx.webkit;

public abstract class JavaScriptReplyProxy {
    public abstract void postMessage(String message);
}
