package app.dialog;

import android.webkit.WebView;

import java.util.ArrayList;

/**
 * The web views of open pages; a page takes its view out when it is torn down.
 */
public final class WebViewRegistry {
    public static final ArrayList<WebView> webViews = new ArrayList<>();

    private WebViewRegistry() {
    }
}
