package webview;

/**
 * Owner of a WebViewFastScroller; the scroller reads the scrolled layout from it.
 */
public interface OnFastScrollListener {
}
