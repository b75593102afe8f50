/*
 * One callback object implements several listener interfaces. The deliver and start2 methods
 * branch on the kind code given to the constructor. Every method casts the stored target to the
 * host type it expects, so an instance only works for the methods that match how it was built, and
 * any other call throws ClassCastException at the cast. Results go to different places: list data
 * goes to the adapter of the host's mvpView fragment, URLs go to a BrowserFragment's WebView, and
 * other results show tips or post events to the shared task dispatcher.
 */
package app.browser.host;

import model.ModelBase;

import holder.ValueHolder;

import app.browser.main3.ActionHandler;
import app.browser.main3.MultiTaskDispatcher;
import app.browser.main3.ResultSink;
import app.browser5.ResultCallback;
import app.browser4.IndexCallback;
import app.browser4.ListLoadCallback;
import app.browser4.WebsiteEditCheckListener;
import app.browser4.BrowserSettingsFragment;
import app.dialog2.DecodeTask;
import app.mvp.base.FragmentPresenter;
import app.bookmark.PopTipDismissListener;
import app.script.list.ScriptListFragment;
import app.homepage.PageEditFragment;
import app.website.WebsiteManageFragment;
import app.model3.StatusFlag;
import app.browser3.MainMenuClickListener;
import app.download.serial.DownloadInfo2;
import task.ActivityRunnable;
import ui.search.SearchFragment;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.mingzhisoft.browser.R;
import com.xm.browser.util.UrlUtils;
import com.xm.plugin_browser.base.base.BaseMainActivity;
import com.xm.plugin_browser.ui.activity.main_custom_tab.MainCustomTabActivity;
import com.xm.plugin_browser.ui.activity.main_script_list.MainScriptListActivity;
import com.xm.plugin_browser.ui.activity.main_search.MainSearchActivity;
import com.xm.plugin_browser.ui.activity.main_website_edit.MainWebsiteEditActivity;
import com.xm.plugin_browser.ui.activity.main_website_manage.MainWebsiteManageActivity;
import com.xm.plugin_browser.ui.fragment.page_default_home.MainPageDefaultHomeFragment;

import java.util.List;

import webview.OnPressTextBarListener;

/** Shared callback whose behaviour is selected by {@code kind}. */
public final class ActionDispatcher extends DialogLifecycleCallback<BaseDialog> implements ResultCallback, OnPressTextBarListener, ActionHandler, ResultSink, IndexCallback, ModelBase, ValueHolder {
    /**
     * Picks the branch in deliver and start2; the other methods do not branch on it and depend
     * only on the type of target.
     */
    public final int kind;
    /**
     * Host object that each method casts to its own expected type, so the target must match the
     * method that will be called.
     */
    public final Object target;

    public ActionDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    private final void noOpStart() {
    }

    private final void noOpStop() {
    }

    private final void noOpFinish() {
    }

    private final void noOpPause() {
    }

    private final void noOpResume() {
    }

    private final void noOpReset() {
    }

    /**
     * Kinds 3, 4 and 6 treat obj as a List and submit it to the adapter of the script list, search
     * suggestion or website manage fragment. Any other kind ignores obj and reapplies the theme
     * mode of a default home fragment's page edit view. For example, kind 4 with a list of
     * suggestions replaces the search fragment's suggestion list.
     */
    @Override
    public void deliver(Object obj) {
        List list;
        switch (this.kind) {
            case 3:
                list = (List) obj;
                ((ScriptListFragment) ((MainScriptListActivity) this.target).mvpView).adapter.submitList(list);
                return;
            case 4:
                list = (List) obj;
                ((SearchFragment) ((MainSearchActivity) this.target).mvpView).suggestAdapter.submitList(list);
                return;
            case 6:
                list = (List) obj;
                ((WebsiteManageFragment) ((MainWebsiteManageActivity) this.target).mvpView).adapter.submitList(list);
                return;
            default:
                ((PageEditFragment) ((MainPageDefaultHomeFragment) this.target).mvpView).applyThemeMode();
                return;
        }
    }

    /**
     * Builds a DecodeTask for the browser fragment target, with the URL and the constant 1, and
     * hands it to FragmentPresenter.toObservable.
     */
    @Override
    public void decodeText(String url) {
        BrowserFragment browserFragment = (BrowserFragment) this.target;
        DecodeTask decodeTask = new DecodeTask(browserFragment, url, 1);
        FragmentPresenter.toObservable(decodeTask);
    }

    /**
     * Text accepted by UrlUtils.isValidUrl is loaded as it is. Any other text is passed with the
     * fragment's activity to com.bumptech.glide.a000O0o000O0o.a00oo000oo0, and the string it
     * returns is loaded instead.
     */
    @Override
    public void loadUrl(String url) {
        BrowserFragment browserFragment = (BrowserFragment) this.target;
        if (UrlUtils.isValidUrl(url)) {
            browserFragment.webView.loadUrl(url);
            // Returning here keeps a valid URL from also going through the second load below.
            return;
        }
        String a00oo000oo0 = com.bumptech.glide.a000O0o000O0o.a00oo000oo0(browserFragment.activity, url);
        browserFragment.webView.loadUrl(a00oo000oo0);
    }

    /**
     * The target is a WebsiteEditCheckListener. Its owning BrowserSettingsFragment first shows the
     * chosen index on textSy, then its activity receives the same index through editWebsite with
     * the string "location".
     */
    @Override
    public void onIndexChanged(int index) {
        WebsiteEditCheckListener websiteEditCheckOnClickListener = (WebsiteEditCheckListener) this.target;
        BrowserSettingsFragment websiteEditCheckListener = websiteEditCheckOnClickListener.owner;
        websiteEditCheckListener.setOptionText(websiteEditCheckListener.textSy, index);
        ((MainWebsiteEditActivity) websiteEditCheckListener.activity).editWebsite(index, "location");
    }

    @Override
    public void onCancel() {
        int kind = this.kind;
    }

    /**
     * A null result shows nothing. A non-null one shows a long PopTip on the custom tab activity
     * with strings hs and hr and a button handled by PopTipDismissListener with code 1.
     */
    @Override
    public void onResult(DownloadInfo2 result) {
        if (result != null) {
            MainCustomTabActivity mainCustomTabActivity = (MainCustomTabActivity) this.target;
            PopTip popTip = PopTip.show(mainCustomTabActivity.getResources().getString(R.string.hs), mainCustomTabActivity.getResources().getString(R.string.hr));
            popTip.setButton(new PopTipDismissListener(mainCustomTabActivity, 1));
            popTip.showLong();
        }
    }

    @Override
    public void stop() {
        int kind = this.kind;
    }

    @Override
    public void onDismiss(BaseDialog dialog) {
        // The dialog must be a CustomDialog, or this cast throws before the flag is reset.
        CustomDialog customDialog = (CustomDialog) dialog;
        ((MainPageDefaultHomeFragment) ((PageEditFragment) this.target).getHomeFragment()).headerHidden = false;
    }

    /**
     * Kind 2 opens the more menu through the menu listener's owner. Any other kind posts a
     * StatusFlag holding the list loader activity's domain and false to the shared
     * MultiTaskDispatcher.
     */
    @Override
    public void start2() {
        switch (this.kind) {
            case 2:
                // The main menu's window switcher (BrowserTopBarFragment.showMoreMenu builds the panel dialog).
                ((MainMenuClickListener) this.target).owner.showMoreMenu();
                return;
            default:
                MultiTaskDispatcher.getInstance().handleEvent(new StatusFlag(((ListLoadCallback) this.target).activity.getDomain(), false));
                return;
        }
    }

    @Override
    public void accept(Object obj) {
        ActivityRunnable activityRunnable = (ActivityRunnable) this.target;
    }

    /**
     * Unwraps a nested dispatcher: target must itself be an ActionDispatcher whose own target is a
     * BaseMainActivity, and that activity is returned.
     */
    @Override
    public Object get() {
        return (BaseMainActivity) ((ActionDispatcher) this.target).target;
    }
}
