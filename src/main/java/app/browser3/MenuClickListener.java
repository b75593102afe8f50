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

import app.bookmark.model.BookmarkNode;

import app.browser.history.TaskDispatcher;

import app.browser5.DomainUtils;

/**
 * Handles a tap on one row of BrowserMenuDialog. The row is picked by index, which
 * BrowserMenuDialog assigns from 0 to 11.
 */
public final class MenuClickListener implements View.OnClickListener {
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
        // The fields are read into locals once, and every branch below works only on these locals.
        int index = this.index;
        CustomDialog dialog = this.dialog;
        BrowserMenuDialog owner = this.owner;
        // Each index belongs to one row of the menu dialog
        switch (index) {
            case 0: {
                dialog.a0Oo000Oo00();
                MainMultiWebActivity activity = (MainMultiWebActivity) owner.host.view;
                activity.prepareExit();
                activity.finish();
                return;
            }
            case 1: {
                dialog.a0OooO0OooO();
                dialog.a0Oo000Oo00();
                BrowserTopBarFragment topBarFragment = owner.host;
                // hasFullScreen is set before the menu is built or shown. Case 7 does the same
                // before its dialog.
                topBarFragment.hasFullScreen = true;
                BottomMenu menu = new BottomMenu();
                menu.a00OoOO00OoOO(((MainMultiWebActivity) topBarFragment.view)
                        .getResources().getStringArray(R.array.a5));
                menu.a0O0Oo0O0Oo = topBarFragment.activity.getResources().getString(R.string.jw);
                menu.a0OoO00OoO0();
                menu.a00OoOO00OoOO = new BottomMenuItemListener(0, topBarFragment);
                DialogSlideResetListener resetListener = new DialogSlideResetListener(topBarFragment, 2);
                menu.a000Oo000Oo = resetListener;
                // If menu.a00o0O00o0O is already set, the reset listener is run at once, so it
                // does not wait for a later event.
                if (menu.a00o0O00o0O) {
                    resetListener.a00o0o00o0o(menu);
                }
                menu.a000OoO000OoO = new MenuDismissCallback(topBarFragment, 1);
                menu.a00OoO00OoO();
                menu.a0OoOo0OoOo(a000OOo000OOo_2.a000o0000o0());
                menu.a0Oo0o0Oo0o(topBarFragment.activity);
                return;
            }
            case 2: {
                dialog.a0Oo000Oo00();
                Context context = (MainMultiWebActivity) owner.host.view;
                context.startActivity(new Intent(context, MainBrowserHistoryActivity.class));
                return;
            }
            case 3: {
                dialog.a0Oo000Oo00();
                BaseMainActivity activity = (MainMultiWebActivity) owner.host.view;
                activity.runTask(FragmentPresenter.wrap(new MenuTask(2)));
                return;
            }
            case 4: {
                BrowserTopBarFragment topBarFragment = owner.host;
                dialog.a0Oo000Oo00();
                // Without a page, this shows the R.string.jx toast instead. Cases 9 and the
                // default branch do the same.
                if (MultiWindowManager.getCurrentWindow().getTabState().hasPage()) {
                    // An unblocked domain is always set to blocked. An already blocked domain is
                    // set to the opposite of isDomainAllowed. For example, blocked and allowed
                    // gives setDomainBlocked(false), and blocked and not allowed gives
                    // setDomainBlocked(true).
                    if (!AppContextHolder.service.getSiteStore().isDomainBlocked(DomainUtils.getCurrentDomain())) {
                        ((MainMultiWebActivity) topBarFragment.view).setDomainBlocked(true);
                    } else {
                        boolean allowed = AppContextHolder.service.getSiteStore().isDomainAllowed(DomainUtils.getCurrentDomain());
                        ((MainMultiWebActivity) topBarFragment.view).setDomainBlocked(!allowed);
                    }
                } else {
                    AppUtils.showToast(topBarFragment.activity.getString(R.string.jx));
                }
                return;
            }
            case 5: {
                dialog.a0OooO0OooO();
                dialog.a0Oo000Oo00();
                Context context = (MainMultiWebActivity) owner.host.view;
                context.startActivity(new Intent(context, MainBookMarkActivity.class));
                return;
            }
            case 6: {
                dialog.a0OooO0OooO();
                dialog.a0Oo000Oo00();
                MainMultiWebActivity activity = (MainMultiWebActivity) owner.host.view;
                a0000o0000o_2.a0O0oo0O0oo(activity);
                return;
            }
            case 7: {
                dialog.a0OooO0OooO();
                dialog.a0Oo000Oo00();
                BrowserTopBarFragment topBarFragment = owner.host;
                topBarFragment.hasFullScreen = true;
                ToolsMenuDialog menuDialog = new ToolsMenuDialog(topBarFragment);

                CustomDialog newNode = CustomDialog.a0OOoo0OOoo(menuDialog);
                newNode.a0OoO00OoO0(new SlideToggleCallback(topBarFragment, 0));
                newNode.a000OoO000OoO = new DialogSlideResetListener(topBarFragment, 1);
                newNode.a0OO000OO00 = topBarFragment.activity.getResources().getColor(R.color.b6);
                newNode.a00OoO00OoO();
                newNode.a00O0o00O0o = R.anim.n;
                newNode.a0O0oO0O0oO = R.anim.o;
                newNode.a0Oooo0Oooo(topBarFragment.activity);

                return;
            }
            case 8: {
                dialog.a0OooO0OooO();
                dialog.a0Oo000Oo00();
                Context context = (MainMultiWebActivity) owner.host.view;
                context.startActivity(new Intent(context, MainSettingActivity.class));
                return;
            }
            case 9: {
                BrowserTopBarFragment topBarFragment = owner.host;
                dialog.a0Oo000Oo00();
                if (MultiWindowManager.getCurrentWindow().getTabState().hasPage()) {
                    // The test reads the tab state URL, but removal and adding below use the
                    // window info URL. A URL with one or more bookmarks is removed, and a URL with
                    // none is added.
                    if (AppContextHolder.service.getSiteStore().countBookmarksForUrl(MultiWindowManager.getCurrentWindow().getTabState().getUrl()) > 0) {
                        MainMultiWebActivity activity = (MainMultiWebActivity) topBarFragment.view;
                        WindowInfoEntity info = MultiWindowManager.getCurrentWindow().getWindowInfo();
                        FragmentPresenter removeBookmarkTask = activity.removeBookmarkTask;
                        // params is set on the shared task object just before execute, so it must
                        // not be set apart from the execute call.
                        removeBookmarkTask.params = info.url;
                        removeBookmarkTask.execute(new ActivityTaskCallback(activity, 1), activity.disposables);
                    } else {
                        MainMultiWebActivity activity = (MainMultiWebActivity) topBarFragment.view;
                        WindowInfoEntity info = MultiWindowManager.getCurrentWindow().getWindowInfo();
                        String title = info.title;
                        // This passes the window info title and icon as they are. The 0 and 1 are
                        // fixed for every bookmark made here.
                        BookmarkNode node = BookmarkNode.create(0, 1, info.url, title, info.icon);
                        FragmentPresenter addBookmarkTask = activity.addBookmarkTask;
                        addBookmarkTask.params = node;
                        addBookmarkTask.execute(new TaskDispatcher(activity, info, 9, false), activity.disposables);
                    }
                } else {
                    AppUtils.showToast(topBarFragment.activity.getString(R.string.jx));
                }
                return;
            }
            case 10: {
                dialog.a0Oo000Oo00();
                MainMultiWebActivity activity = (MainMultiWebActivity) owner.host.view;
                if (MultiWindowManager.getCurrentWindow().getTabState().hasPage()) {
                    String url = MultiWindowManager.getCurrentWindow().getTabState().getUrl();
                    // The title is cut by DomainUtils.limitLength(14, ...), while the URL is
                    // shared in full.
                    AppUtils.share(activity,
                            DomainUtils.limitLength(14, MultiWindowManager.getCurrentWindow().getTabState().getTitle()),
                            url);
                } else {
                    // With no page, this shares a fixed title and URL instead of tab data.
                    AppUtils.share(activity, "\u793a\u4f8b\u5e94\u7528", "http://www.app.example/");
                }
                return;
            }
            default: {
                BrowserTopBarFragment topBarFragment = owner.host;
                dialog.a0Oo000Oo00();
                if (MultiWindowManager.getCurrentWindow().getTabState().hasPage()) {
                    // For an unblocked domain, value and active are both TRUE. For a blocked one,
                    // value is the opposite of isDomainTrusted, and active is still TRUE. In both
                    // cases params is the current domain.
                    if (!AppContextHolder.service.getSiteStore().isDomainBlocked(DomainUtils.getCurrentDomain())) {
                        MainMultiWebActivity activity = (MainMultiWebActivity) topBarFragment.view;
                        FragmentPresenter siteSettingTask = activity.siteSettingTask;
                        siteSettingTask.params = DomainUtils.getCurrentDomain();
                        siteSettingTask.active = siteSettingTask.value = Boolean.TRUE;
                        siteSettingTask.execute(new DialogHost(28), activity.disposables);
                    } else {
                        boolean trusted = AppContextHolder.service.getSiteStore().isDomainTrusted(DomainUtils.getCurrentDomain());
                        MainMultiWebActivity activity = (MainMultiWebActivity) topBarFragment.view;
                        FragmentPresenter siteSettingTask = activity.siteSettingTask;
                        siteSettingTask.params = DomainUtils.getCurrentDomain();
                        siteSettingTask.value = !trusted;
                        siteSettingTask.active = Boolean.TRUE;
                        siteSettingTask.execute(new DialogHost(28), activity.disposables);
                    }
                } else {
                    AppUtils.showToast(topBarFragment.activity.getString(R.string.jx));
                }
                return;
            }
        }
    }
}
