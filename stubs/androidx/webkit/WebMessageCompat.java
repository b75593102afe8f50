/*
 * Stand-in for androidx.webkit.WebMessageCompat (androidx.webkit is not served): the message type
 * of WebViewCompat.WebMessageListener; no member of it is called.
 */
package androidx.webkit;

public class WebMessageCompat {
}
