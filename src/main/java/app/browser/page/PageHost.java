package app.browser.page;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.model2.BrowserItem;

/**
 * Contract for whatever hosts the current browser page. getParentHost lets hosts nest, so callers
 * may walk up the chain. The tab-list methods return raw Lists, so element types are unchecked.
 */
public interface PageHost {
    void goBack();

    boolean canGoBack();

    boolean canForward();

    String getUrl();

    Fragment getPageFragment();

    boolean hasPageUrl();

    boolean isPageHttps();

    long getPageId();

    boolean isPageSecure();

    void reloadPage();

    boolean pageNeedsRefresh();

    void setNeedsRefresh(boolean needsRefresh);

    void stopLoading();

    void syncTabList();

    String getPageTitle();

    boolean isPageLoading();

    boolean isPageReady();

    String getPageDisplayUrl();

    boolean isInputBarHidden();

    void onPageReady();

    void openItem(BrowserItem item);

    void goForward();

    void startReadingMode();

    String getSearchText();

    int getProgress();

    List getTabList();

    void showSearchInfoPanel();

    int getTabIndex();

    boolean isReadingMode();

    int getTabCount();

    boolean isDesktopMode();

    PageHost getParentHost();

    List loadTabsFromStorage();

    void loadUrl(String url);

    String getUserAgent();

    String getCookie();
}
