package window;

import java.util.ArrayList;
import java.util.List;

import app.browser.page.PageHost;
import app.dialog2.WebPageFragment;
import app.model2.BrowserItem;

import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

import window.info.WindowInfoEntity;

/**
 * One browser window: its pages in history order and the index of the page on show. Pages after
 * currentPageIndex are the forward history; opening a new page drops them first (detach).
 */
public class BrowserWindow {
    public long tag;
    public ArrayList<PageHost> pages = new ArrayList<>();
    public int currentPageIndex = 0;
    public final WindowInfoEntity state = new WindowInfoEntity();

    /**
     * The window's info as the bar, the switcher and the menus read it, taken from the current
     * page at each call: title (the address until the page reports one), address (the URL slot
     * getUserAgent() that the window snapshot also saves), icon, blocked requests and the
     * finished flag. isSelect and the base64 icon are kept as set.
     */
    public WindowInfoEntity getState() {
        PageHost page = getCurrentPage();
        if (page != null) {
            state.currentPageUrl = page.getUserAgent();
            String title = page.getPageTitle();
            state.currentPageTitle = title != null && !title.isEmpty() ? title : page.getUrl();
            state.currentPageIcon = page.getProgress();
            state.adblockBlockInfoModels = page.getTabList();
            state.isFinish = page.isPageFinished();
        }
        return state;
    }

    public void setPages(ArrayList<PageHost> pages) {
        this.pages = pages;
    }

    public PageHost getCurrentPage() {
        if (currentPageIndex < 0 || currentPageIndex >= pages.size()) {
            return null;
        }
        return pages.get(currentPageIndex);
    }

    public void addPage(PageHost page) {
        pages.add(page);
    }

    /**
     * Drops the forward history: every page after the current one.
     */
    public void detach() {
        while (pages.size() > currentPageIndex + 1) {
            pages.remove(pages.size() - 1);
        }
    }

    public void detachPage(PageHost page) {
        pages.remove(page);
    }

    public boolean canGoBack(PageHost page) {
        return pages.indexOf(page) > 0;
    }

    public boolean canGoForward(PageHost page) {
        int index = pages.indexOf(page);
        return index >= 0 && index < pages.size() - 1;
    }

    public boolean goBack() {
        if (currentPageIndex <= 0) {
            return false;
        }
        currentPageIndex--;
        MultiWindowManager.showWindow(this);
        return true;
    }

    public boolean goForward() {
        if (currentPageIndex >= pages.size() - 1) {
            return false;
        }
        currentPageIndex++;
        MultiWindowManager.showWindow(this);
        return true;
    }

    /**
     * The user-script menu groups of the current page, which the page settings sheet lists; empty
     * for pages without a web view.
     */
    public List getSettingsItems() {
        PageHost page = getCurrentPage();
        if (page instanceof MainPageWebViewFragment && ((MainPageWebViewFragment) page).mvpView != null) {
            return ((WebPageFragment) ((MainPageWebViewFragment) page).mvpView).urlGroups;
        }
        return new ArrayList();
    }

    /**
     * What the page settings sheet applies its items to: this window, which hands them to its
     * current page.
     */
    public BrowserWindow getWebSettings() {
        return this;
    }

    /**
     * Runs a user-script menu command of the sheet on the current page.
     */
    public void applySetting(BrowserItem item) {
        PageHost page = getCurrentPage();
        if (page != null) {
            page.openItem(item);
        }
    }
}
