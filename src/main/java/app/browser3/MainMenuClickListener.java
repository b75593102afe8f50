/*
 * Handles clicks on the browser top bar's buttons, with the action code chosen at construction
 * selecting the behaviour. Most branches act on the current window from MultiWindowManager and its
 * current page: going back or forward, a stop/reload toggle, or replacing a web page with a fresh
 * home page. Other branches open DialogX CustomDialogs on the owner's activity, step through
 * find-in-page matches through FindNavigationClickListener, or toggle the search bar. Some
 * branches reach the hosting activity by casting owner.view, so they need it to be a
 * MainMultiWebActivity.
 */
package app.browser3;

import app.mvp.base.FragmentPresenter;
import app.setting.about.FindNavigationClickListener;

import android.view.View;

import com.bumptech.glide.a0000o0000o_2;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.fragment.page_default_home.MainPageDefaultHomeFragment;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

import app.browser.BrowserUiBroadcast;

import app.browser.page.PageHost;

import window.BrowserWindow;

import app.browser.host.ActionDispatcher;

import app.util2.AppUtils;

public final class MainMenuClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 11 each have a case. Any other value opens the web settings popup in the default
     * branch.
     */
    public final int action;
    public final BrowserTopBarFragment owner;

    public MainMenuClickListener(BrowserTopBarFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                {
                    // The cast throws ClassCastException if owner.view is not a
                    // MainMultiWebActivity. The title and URL are read from the current window's
                    // state at click time.
                    MainMultiWebActivity activity = (MainMultiWebActivity) (BrowserCallback) this.owner.view;
                    a0000o0000o_2.a0OO000OO00(activity, 1,
                            MultiWindowManager.getCurrentWindow().getState().currentPageTitle,
                            MultiWindowManager.getCurrentWindow().getState().currentPageUrl);
                    return;
                }
            case 1:
                {
                    BrowserTopBarFragment owner = this.owner;
                    // The tip's record dialog (blocked requests). It uses the same colour and enter/exit
                    // animations as the popup menu in the default branch.
                    CustomDialog dialog = CustomDialog.build(new AdBlockRecordDialog(owner));
                    dialog.setMaskColor(owner.activity.getResources().getColor(R.color.b6));
                    dialog.refreshUI();
                    dialog.setEnterAnimResId(R.anim.q);
                    dialog.setExitAnimResId(R.anim.r);
                    dialog.show(owner.activity);
                    return;
                }
            case 2:
                {
                    BrowserTopBarFragment owner = this.owner;
                    // Cases 2 and 4 differ only in the code passed here, 1 or 2. Both then hide
                    // the keyboard of the search field.
                    new FindNavigationClickListener(1).onClick(null);
                    AppUtils.hideKeyboard(owner.searchEditText);
                    return;
                }
            case 3:
                // Clears the find matches of the current page; only a web page has any.
                BrowserTopBarFragment.clearFindHighlights();
                return;
            case 4:
                {
                    BrowserTopBarFragment owner = this.owner;
                    new FindNavigationClickListener(2).onClick(null);
                    AppUtils.hideKeyboard(owner.searchEditText);
                    return;
                }
            case 5:
                // Case 6 repeats these two steps when searchActive is set.
                this.owner.showSearchBar();
                BrowserTopBarFragment.clearFindHighlights();
                return;
            case 6:
                {
                    // Case 6 reaches the fragment through the activity's mvpView instead of using
                    // owner, and chains several casts that each must hold. When searchActive is
                    // false it takes a back step, and does nothing if the window has no current
                    // page.
                    BrowserTopBarFragment presenter = (BrowserTopBarFragment) (WebViewPage) ((MainMultiWebActivity) (BrowserCallback) this.owner.view).mvpView;
                    if (presenter.searchActive) {
                        presenter.showSearchBar();
                        BrowserTopBarFragment.clearFindHighlights();
                    } else {
                        PageHost page = MultiWindowManager.getCurrentWindow().getCurrentPage();
                        if (page != null) {
                            // canGoBack() is the pages' back step (web view history, then window).
                            page.canGoBack();
                        }
                    }
                    return;
                }
            case 7:
                this.owner.openMenu();
                return;
            case 8:
                {
                    // With no current page the click does nothing.
                    PageHost page = MultiWindowManager.getCurrentWindow().getCurrentPage();
                    if (page != null) {
                        // goForward() is the pages' forward step (window, then web view history).
                        page.goForward();
                    }
                    return;
                }
            case 9:
                // Case 9 passes an ActionDispatcher built with code 2 and this listener to
                // FragmentPresenter.toObservable.
                FragmentPresenter.toObservable(new ActionDispatcher(2, this));
                return;
            case 10:
                {
                    BrowserWindow window = MultiWindowManager.getCurrentWindow();
                    // Passes the result of the page's getUserAgent to its loadUrl before checking
                    // the page type. getCurrentPage is not null-checked here, unlike cases 6 and
                    // 8.
                    window.getCurrentPage().loadUrl(window.getCurrentPage().getUserAgent());
                    // Leaving a web page opens a fresh home page at the end of the window
                    if (MainPageWebViewFragment.class.isInstance(window.getCurrentPage())) {
                        window.detach();
                        window.addPage(MainPageDefaultHomeFragment.newInstance(window.tag));
                        // The new home page is the last page, so the index becomes size minus one:
                        // with 3 pages it is 2. applySettings then runs on the updated window.
                        window.currentPageIndex = window.pages.size() - 1;
                        BrowserUiBroadcast.applySettings(window);
                    }
                    return;
                }
            case 11:
                // Acts as a stop/reload toggle. While loading it stops only if stopping is
                // allowed, and a load that cannot stop is left running. isPageFinished() is the
                // page's finished flag, scrollToTop() stops the web view, syncTabList() reloads.
                if (!MultiWindowManager.getCurrentWindow().getCurrentPage().isPageFinished()) {
                    if (MultiWindowManager.getCurrentWindow().getCurrentPage().hasPageUrl()) {
                        MultiWindowManager.getCurrentWindow().getCurrentPage().scrollToTop();
                    }
                } else {
                    MultiWindowManager.getCurrentWindow().getCurrentPage().syncTabList();
                }
                return;
            default:
                {
                    BrowserTopBarFragment owner = this.owner;
                    // Built like the record dialog in case 1, but anchored to searchUpIcon.
                    CustomDialog dialog = CustomDialog.build(new WebSettingsDialog(owner));
                    dialog.setMaskColor(owner.activity.getResources().getColor(R.color.b6));
                    dialog.refreshUI();
                    dialog.setEnterAnimResId(R.anim.q);
                    dialog.setExitAnimResId(R.anim.r);
                    // 85 = bottom | right of the anchor view, pulled back by 14dp on both axes
                    dialog.setAlignBaseViewGravity(owner.searchUpIcon, 85);
                    // Writes -14dp into entries 1 and 0 of the array from getBaseViewMargin,
                    // calling refreshUI after each write and before show.
                    int offset = -AppUtils.dp2px(owner.activity, 14.0F);
                    int[] margins = dialog.getBaseViewMargin();
                    margins[1] = offset;
                    dialog.refreshUI();
                    margins[0] = -AppUtils.dp2px(owner.activity, 14.0F);
                    dialog.refreshUI();
                    dialog.show(owner.activity);
                    return;
                }
        }
    }
}
