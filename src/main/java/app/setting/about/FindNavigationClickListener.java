/*
 * Click listener for the find-in-page arrows. It looks up the current page of the current
 * MultiWindowManager window, and when that page is a MainPageWebViewFragment it steps the page
 * fragment's WebView through the find results. Action 0, and any value other than 1 or 2, does
 * nothing.
 */
package app.setting.about;

import app.dialog2.WebPageFragment;

import android.view.View;

import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

import app.browser3.BrowserTopBarFragment;

public final class FindNavigationClickListener implements View.OnClickListener {
    // Selects the click action: 1 finds the previous match, 2 the next one
    public final int action;

    public FindNavigationClickListener(int i) {
        this.action = i;
    }

    private final void ignoreClick(View view) {
    }

    private final void skipClick(View view) {
    }

    private final void discardClick(View view) {
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                break;
            case 1:
                if (!MainPageWebViewFragment.class.isInstance(MultiWindowManager.getCurrentWindow().getCurrentPage())) {
                    break;
                }
                ((WebPageFragment) ((MainPageWebViewFragment) MultiWindowManager.getCurrentWindow().getCurrentPage().getPageFragment()).mvpView).webView.findNext(false);
                break;
            case 2:
                if (MainPageWebViewFragment.class.isInstance(MultiWindowManager.getCurrentWindow().getCurrentPage())) {
                    ((WebPageFragment) ((MainPageWebViewFragment) MultiWindowManager.getCurrentWindow().getCurrentPage().getPageFragment()).mvpView).webView.findNext(true);
                }
                return;
            default:
                return;
        }
    }

    public FindNavigationClickListener(BrowserTopBarFragment browserTopBarFragment, int i) {
        this.action = i;
    }
}
