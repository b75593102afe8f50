/*
 * Runs the action for one row of BrowserMenuDialog. The index fixed at construction picks a branch
 * of onClick, and each branch dismisses the menu dialog before doing its work through the host
 * fragment and its MainMultiWebActivity. The branches close the activity, start the history,
 * bookmark or settings activities, open a bottom menu or a further custom dialog, share the page,
 * or fill request fields on tasks owned by the activity and subscribe them into its
 * compositeDisposable. Branches 4 and 9 and the default branch need a current page with a URL;
 * without one they only show a toast with string jx.
 */
package app.browser3;

import app.dialog.ui.DialogHost;
import app.mvp.base.FragmentPresenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.a0000o0000o_2;
import com.bumptech.glide.a000OOo000OOo_2;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.base.base.BaseMainActivity;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_book_mark.MainBookMarkActivity;
import com.xm.plugin_browser.ui.activity.main_browser_history.MainBrowserHistoryActivity;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.activity.main_setting.MainSettingActivity;

import app.util2.AppUtils;

import window.info.WindowInfoEntity;

import app.core.AppContextHolder;
import app.site.SiteSettingsStore;

import app.bookmark.model.BookmarkNode;

import app.browser.history.TaskDispatcher;

import app.browser5.DomainUtils;

public final class MenuClickListener implements View.OnClickListener {
    /**
     * Values 0 to 10 each have their own case. Any other value, including the 11 given by the
     * dialog, runs the default branch.
     */
    public final int index;
    public final BrowserMenuDialog owner;
    public final CustomDialog dialog;

    public MenuClickListener(BrowserMenuDialog owner, CustomDialog dialog, int index) {
        this.index = index;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        CustomDialog dialog = this.dialog;
        BrowserMenuDialog owner = this.owner;
        // Each index belongs to one row of the menu dialog
        switch (index) {
            // Closes the whole activity, not a single page: prepareExit is called on it and then
            // finish.
            case 0: {
                dialog.dismiss();
                MainMultiWebActivity activity = (MainMultiWebActivity) owner.host.view;
                activity.prepareExit();
                activity.finish();
                return;
            }
            // hasFullScreen is set on the host before the bottom menu is built. The menu lists
            // string array a5, and MenuCallback with code 0 receives item picks. The lifecycle
            // callback pairs the code-2 and code-1 DialogSlideResetListener instances.
            case 1: {
                dialog.hide();
                dialog.dismiss();
                BrowserTopBarFragment topBarFragment = owner.host;
                topBarFragment.hasFullScreen = true;
                BottomMenu menu = BottomMenu.build();
                menu.setMenuList(((MainMultiWebActivity) topBarFragment.view)
                        .getResources().getStringArray(R.array.a5));
                menu.setTitle(topBarFragment.activity.getResources().getString(R.string.jw));
                menu.refreshUI();
                menu.setOnMenuItemClickListener(new MenuCallback(0, topBarFragment));
                DialogSlideResetListener resetListener = new DialogSlideResetListener(topBarFragment, 2);
                // If the menu is already showing, the reset listener is run at once, so it
                // does not wait for a later event.
                if (menu.isShow()) {
                    resetListener.run(menu);
                }
                menu.setDialogLifecycleCallback(new DialogRunnableCallback<>(resetListener, new DialogSlideResetListener(topBarFragment, 1)));
                menu.refreshUI();
                // The selection follows the tools dark-mode value, so a value of 2 selects the
                // third item. show comes last, after list, title, callbacks and selection are all
                // set.
                menu.setSelection(a000OOo000OOo_2.getToolsDarkMode());
                menu.show(topBarFragment.activity);
                return;
            }
            case 2: {
                dialog.dismiss();
                Context context = (MainMultiWebActivity) owner.host.view;
                context.startActivity(new Intent(context, MainBrowserHistoryActivity.class));
                return;
            }
            // The Observable built from SettingsActions code 2 is handed to addDisposable on the
            // activity, which registers the resulting disposable there.
            case 3: {
                dialog.dismiss();
                BaseMainActivity activity = (MainMultiWebActivity) owner.host.view;
                activity.addDisposable(FragmentPresenter.toObservable(new SettingsActions(2)));
                return;
            }
            // For a page with a URL, a domain that is not reserved is always blocked. A reserved
            // domain is blocked unless its value isBlank; for example, reserved with isBlank true
            // gives setDomainBlocked(false).
            case 4: {
                BrowserTopBarFragment topBarFragment = owner.host;
                dialog.dismiss();
                if (MultiWindowManager.getCurrentWindow().getCurrentPage().hasPageUrl()) {
                    if (!SiteSettingsStore.settingsStore().isReserved(DomainUtils.getCurrentDomain())) {
                        ((MainMultiWebActivity) topBarFragment.view).setDomainBlocked(true);
                    } else {
                        boolean allowed = SiteSettingsStore.settingsStore().isBlank(DomainUtils.getCurrentDomain());
                        ((MainMultiWebActivity) topBarFragment.view).setDomainBlocked(!allowed);
                    }
                } else {
                    AppUtils.showToast(topBarFragment.activity.getString(R.string.jx));
                }
                return;
            }
            case 5: {
                dialog.hide();
                dialog.dismiss();
                Context context = (MainMultiWebActivity) owner.host.view;
                context.startActivity(new Intent(context, MainBookMarkActivity.class));
                return;
            }
            // After the menu is closed, the activity is passed to a0000o0000o_2.a0O0oo0O0oo, and
            // nothing else happens in this branch.
            case 6: {
                dialog.hide();
                dialog.dismiss();
                MainMultiWebActivity activity = (MainMultiWebActivity) owner.host.view;
                a0000o0000o_2.a0O0oo0O0oo(activity);
                return;
            }
            // As in case 1, hasFullScreen is set before a new dialog opens. The ToolsMenuDialog
            // content gets its mask colour, its enter and exit animations, and a callback pairing
            // SlideToggleCallback code 0 with DialogSlideResetListener code 1, all before show.
            case 7: {
                dialog.hide();
                dialog.dismiss();
                BrowserTopBarFragment topBarFragment = owner.host;
                topBarFragment.hasFullScreen = true;
                ToolsMenuDialog menuDialog = new ToolsMenuDialog(topBarFragment);

                CustomDialog newNode = CustomDialog.build(menuDialog);
                newNode.setDialogLifecycleCallback(new DialogRunnableCallback<>(new SlideToggleCallback(topBarFragment, 0),
                        new DialogSlideResetListener(topBarFragment, 1)));
                newNode.setMaskColor(topBarFragment.activity.getResources().getColor(R.color.b6));
                newNode.refreshUI();
                newNode.setEnterAnimResId(R.anim.n);
                newNode.setExitAnimResId(R.anim.o);
                newNode.show(topBarFragment.activity);

                return;
            }
            case 8: {
                dialog.hide();
                dialog.dismiss();
                Context context = (MainMultiWebActivity) owner.host.view;
                context.startActivity(new Intent(context, MainSettingActivity.class));
                return;
            }
            // Toggles the page bookmark. When indexOfKey for the URL is above zero (the same test
            // that tints the collect row), the entry is removed by URL and ViewModeObserver code 1
            // observes. Otherwise a BookmarkNode is built from the window state's URL, icon data
            // and title, added through addBookmarkTask, and observed by TaskDispatcher code 9.
            case 9: {
                BrowserTopBarFragment topBarFragment = owner.host;
                dialog.dismiss();
                if (MultiWindowManager.getCurrentWindow().getCurrentPage().hasPageUrl()) {
                    if (SiteSettingsStore.settingsStore().indexOfKey(MultiWindowManager.getCurrentWindow().getCurrentPage().getUrl()) > 0) {
                        MainMultiWebActivity activity = (MainMultiWebActivity) topBarFragment.view;
                        WindowInfoEntity info = MultiWindowManager.getCurrentWindow().getState();
                        FragmentPresenter removeBookmarkTask = activity.removeBookmarkTask;
                        // fragment is set on the shared task object just before subscribeTo, so it
                        // must not be set apart from the subscribeTo call.
                        removeBookmarkTask.fragment = info.currentPageUrl;
                        removeBookmarkTask.subscribeTo(new ViewModeObserver(activity, 1), activity.compositeDisposable);
                    } else {
                        MainMultiWebActivity activity = (MainMultiWebActivity) topBarFragment.view;
                        WindowInfoEntity info = MultiWindowManager.getCurrentWindow().getState();
                        String title = info.currentPageTitle;
                        // The first two arguments are the fixed values 0 and 1. The URL, icon and
                        // title all come from the same WindowInfoEntity read just above, so they
                        // describe one page.
                        BookmarkNode node = BookmarkNode.create(0, 1, info.currentPageUrl, info.currentPageIconBase64, title);
                        FragmentPresenter addBookmarkTask = activity.addBookmarkTask;
                        addBookmarkTask.fragment = node;
                        addBookmarkTask.subscribeTo(new TaskDispatcher(activity, info, 9, false), activity.compositeDisposable);
                    }
                } else {
                    AppUtils.showToast(topBarFragment.activity.getString(R.string.jx));
                }
                return;
            }
            // Without a page URL, a fixed title and link are shared in place of page data.
            case 10: {
                dialog.dismiss();
                MainMultiWebActivity activity = (MainMultiWebActivity) owner.host.view;
                if (MultiWindowManager.getCurrentWindow().getCurrentPage().hasPageUrl()) {
                    String url = MultiWindowManager.getCurrentWindow().getCurrentPage().getUrl();
                    // The title is cut by DomainUtils.ellipsize(14, ...), while the URL is
                    // shared in full.
                    AppUtils.share(activity,
                            DomainUtils.ellipsize(14, MultiWindowManager.getCurrentWindow().getCurrentPage().getPageTitle()),
                            url);
                } else {
                    AppUtils.share(activity, "\u793a\u4f8b\u5e94\u7528", "http://www.app.example/");
                }
                return;
            }
            // Reached by index 11 and by any unlisted value. Before subscribing with DialogHost
            // code 28, it fills fields on the activity's shared siteSettingTask. For example, a
            // reserved domain with an entry gives subscription false, and a reserved domain
            // without one gives true.
            default: {
                BrowserTopBarFragment topBarFragment = owner.host;
                dialog.dismiss();
                if (MultiWindowManager.getCurrentWindow().getCurrentPage().hasPageUrl()) {
                    // For an unblocked domain, subscription and disposable are both TRUE. For a
                    // blocked one, subscription is the opposite of isDomainTrusted, and disposable
                    // is still TRUE. In both cases fragment is the current domain.
                    if (!SiteSettingsStore.settingsStore().isReserved(DomainUtils.getCurrentDomain())) {
                        MainMultiWebActivity activity = (MainMultiWebActivity) topBarFragment.view;
                        FragmentPresenter siteSettingTask = activity.siteSettingTask;
                        siteSettingTask.fragment = DomainUtils.getCurrentDomain();
                        // The chained assignment puts the same Boolean.TRUE into both fields.
                        siteSettingTask.disposable = siteSettingTask.subscription = Boolean.TRUE;
                        siteSettingTask.subscribeTo(new DialogHost(28), activity.compositeDisposable);
                    } else {
                        boolean trusted = SiteSettingsStore.settingsStore().hasEntry(DomainUtils.getCurrentDomain());
                        MainMultiWebActivity activity = (MainMultiWebActivity) topBarFragment.view;
                        FragmentPresenter siteSettingTask = activity.siteSettingTask;
                        siteSettingTask.fragment = DomainUtils.getCurrentDomain();
                        siteSettingTask.subscription = !trusted;
                        siteSettingTask.disposable = Boolean.TRUE;
                        siteSettingTask.subscribeTo(new DialogHost(28), activity.compositeDisposable);
                    }
                } else {
                    AppUtils.showToast(topBarFragment.activity.getString(R.string.jx));
                }
                return;
            }
        }
    }
}
