/*
 * Routes reload and context-menu requests to a WebPageFragment. reloadPage reloads the fragment's
 * WebView when there is one. Each show*Menu method inflates its own layout into an XMCustomDialog,
 * whose views are set up by a configurer bound to the fragment and the given title, URL or
 * description. All three menus are placed the same way: around the touch point passed in, with
 * fixed edge margins and automatic position adjustment.
 */
package app.dialog2;

import android.webkit.WebView;

import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.XMCustomDialog;

import edgefeedback.PageReloadListener;
import webview.DialogPresenter;

public final class WebPageCallbacks implements PageReloadListener, DialogPresenter {
    public final WebPageFragment tab;

    public WebPageCallbacks(WebPageFragment tab) {
        this.tab = tab;
    }

    @Override
    public void reloadPage() {
        WebView webView = this.tab.webView;
        // When webView is null, the reload does nothing.
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void showTabMenu(String title, String url, float f, float f2) {
        XMCustomDialog pageMenuConfigurer = XMCustomDialog.create(this.tab.getActivity(), R.layout.cv);
        TabMenuConfigurer tabMenuConfigurer = new TabMenuConfigurer(this.tab, title, url);
        XMCustomDialog xMCustomDialog = pageMenuConfigurer.setOnViewConfigListener(tabMenuConfigurer);
        // The float touch coordinates are truncated by the int cast, so 120.9 becomes 120. The
        // dialog is positioned around that point and shown immediately.
        xMCustomDialog.setEdgeMargin(16, 60, 16, 60).setAutoAdjustPosition(true).setTouchPosition((int) f, (int) f2).setPositionMode(XMCustomDialog.PositionMode.AROUND_TOUCH).show();
    }

    @Override
    public void showBookmarkMenu(String title, String url, String desc, float f, float f2) {
        XMCustomDialog pageMenuConfigurer = XMCustomDialog.create(this.tab.getActivity(), R.layout.cu);
        BookmarkMenuConfigurer bookmarkMenuConfigurer = new BookmarkMenuConfigurer(this.tab, title, url, desc);
        XMCustomDialog xMCustomDialog = pageMenuConfigurer.setOnViewConfigListener(bookmarkMenuConfigurer);
        // Same placement as the tab menu. Only the layout and the configurer, which also receives
        // desc, differ.
        xMCustomDialog.setEdgeMargin(16, 60, 16, 60).setAutoAdjustPosition(true).setTouchPosition((int) f, (int) f2).setPositionMode(XMCustomDialog.PositionMode.AROUND_TOUCH).show();
    }

    @Override
    public void showPageMenu(String title, float f, float f2) {
        XMCustomDialog pageMenuConfigurer = XMCustomDialog.create(this.tab.getActivity(), R.layout.ct);
        PageMenuConfigurer pageMenuConfigurer2 = new PageMenuConfigurer(this.tab, title);
        XMCustomDialog xMCustomDialog = pageMenuConfigurer.setOnViewConfigListener(pageMenuConfigurer2);
        xMCustomDialog.setEdgeMargin(16, 60, 16, 60).setAutoAdjustPosition(true).setTouchPosition((int) f, (int) f2).setPositionMode(XMCustomDialog.PositionMode.AROUND_TOUCH).show();
    }
}
