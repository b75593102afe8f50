package app.cosmetic;

import android.webkit.WebView;

import app.decode.DispatchTask;

/**
 * Element hiding for a loaded page: DispatchTask's page-CSS role (kind 12), which reads the hiding
 * rules for the page's host off the main thread and adds them to the page as one style sheet.
 */
public final class CosmeticFilterTask extends DispatchTask {
    public CosmeticFilterTask(WebView webView, String url) {
        super(webView, url);
    }
}
