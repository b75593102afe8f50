/*
 * Declares what callers can ask of a browser page host: back and forward navigation, loading,
 * reloading and stopping URLs, state queries such as progress, scroll, zoom, security, title and
 * cookies, tab list access and storage, and page modes like desktop, private and fullscreen.
 */
package app.browser.page;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.model2.BrowserItem;

public interface PageHost {
    void goBack();

    boolean canGoBack();

    boolean canForward();

    String getUrl();

    Fragment getPageFragment();

    boolean hasPageUrl();

    boolean isBookmarked();

    long getPageId();

    boolean isSecure();

    void reloadPage();

    boolean isEmpty();

    void setDesktopMode(boolean enabled);

    void stopLoading();

    void syncTabList();

    String getPageTitle();

    boolean goForward();

    boolean isPageFinished();

    boolean isFullscreen();

    void onPageReady();

    void openItem(BrowserItem item);

    void hideToolbar();

    void clearHistory();

    int getProgress();

    List getTabList();

    void scrollToTop();

    int getZoomLevel();

    boolean isPrivate();

    int getScrollY();

    boolean isNightMode();

    PageHost getParentHost();

    List loadTabsFromStorage();

    void loadUrl(String url);

    String getUserAgent();

    String getCookie();
}
