/*
 * Routes list-item clicks from several screens through one class, picking the behaviour by the
 * type fixed at construction and casting owner to the fragment class that type expects. Types 0 to
 * 6 cover the folder picker, ad-block filter rules, whitelist entries, subscription toggles,
 * bookmark management, browser history and script toggles. Any other type handles the default home
 * page's favourites. Types 1, 2, 3 and 6 write request fields on a loader held by the host
 * activity, then subscribe it with a task object and the activity's compositeDisposable. The
 * owner's concrete class must match the type, or the cast throws.
 */
package app.bookmark.folder;

import app.adblock.filter.AdBlockFilterFragment;
import app.adblock.filter.AdBlockFilterHost;
import app.adblock.subscription.SubscriptionCallbacks;
import app.adblock.subscription.SubscriptionFragment;
import app.adblock.subscription.SubscriptionView;
import app.adblock.whitelist.AdBlockWhitelistFragment;
import app.adblock.whitelist.WhitelistCallbacks;
import app.bookmark.BookMarkHost;
import app.bookmark.BookMarkPageHost;
import app.bookmark.BookmarkManageFragment;
import app.browser.model.BookMarkItem;
import model.EmptyItem;
import model.FilterRule;
import model.GroupEntry;
import model.GroupItem;
import model.HistoryItem;
import model.EventEntry;
import app.browser.main2.ActionDelegate;
import app.browser.main3.MultiTaskDispatcher;
import app.browser2.BrowserCallback;
import app.browser2.BrowserDataSource;
import app.browser2.BrowserHistoryFragment;
import app.decode.DispatchTask;
import app.dialog.ui.DialogHost;
import app.homepage.DialogViewConfigurator;
import app.homepage.HomeDismissListener;
import app.homepage.PageEditFragment;
import app.mvp.view.ActivityView;
import app.mvp.base.MvpView;
import app.recycler.listener.ItemClickListener;
import app.script.list.ScriptListFragment;
import app.script.list.ScriptListHost;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.XMCustomDialog;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_ad_block_filter.MainAdBlockFilterActivity;
import com.xm.plugin_browser.ui.activity.main_ad_block_subscription.MainAdBlockSubscriptionActivity;
import com.xm.plugin_browser.ui.activity.main_ad_block_whitelist.MainAdBlockWhitelistActivity;
import com.xm.plugin_browser.ui.activity.main_book_mark.MainBookMarkActivity;
import com.xm.plugin_browser.ui.activity.main_browser_history.MainBrowserHistoryActivity;
import com.xm.plugin_browser.ui.activity.main_script_list.MainScriptListActivity;
import com.xm.plugin_browser.ui.adapter.ActivityAdapterBookMarkFolder;
import com.xm.plugin_browser.ui.fragment.page_default_home.MainPageDefaultHomeFragment;

import java.util.List;

public final class ItemClickHandler implements ItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Fixes the branch taken and, with it, the class owner must have.
     */
    public final int type;
    public final MvpView    owner;

    public ItemClickHandler(MvpView owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (type) {
            case 0: {//书签夹 书签选择
                BookMarkItem bookMarkItem = (BookMarkItem) adapter.getItem(position);
                BookMarkFolderFragment fragment = (BookMarkFolderFragment) owner;
                // The selection is a static shared field. The previous item is unmarked first so
                // only one folder stays selected; when nothing was chosen yet, the clear is
                // skipped.
                if (ActivityAdapterBookMarkFolder.selectedFolder != null) {
                    ActivityAdapterBookMarkFolder.selectedFolder.selected = false;
                }
                bookMarkItem.selected = true;
                // Other code reads this static, e.g. the save click takes the folder's level and
                // id from it.
                ActivityAdapterBookMarkFolder.selectedFolder = bookMarkItem;
                //更新recyclerView
                fragment.headerText.setText(bookMarkItem.title);
                List items = adapter.getItems();
                // Resubmits the adapter's own current list after the selected flags changed; no
                // item is added or removed.
                fragment.folderAdapter.submitList(items);
            } break;

            case 1: {//Ad拦截器规则 规则点击
                FilterRule item = (FilterRule) adapter.getItem(position);
                AdBlockFilterHost host = (AdBlockFilterHost) ((AdBlockFilterFragment) owner).view;
                adapter.getItems();
                MainAdBlockFilterActivity activity = (MainAdBlockFilterActivity) host;
                // The rule's sortOrder is set on the loader before subscribing so the request
                // carries it; the subscription uses ActionDelegate code 26.
                activity.fragmentOne.fragment = item.sortOrder;
                activity.fragmentOne.subscribeTo(new ActionDelegate(26, activity), activity.compositeDisposable);
            } break;

            case 2: {//广告白名单 白名单规则
                GroupEntry item = (GroupEntry) adapter.getItem(position);
                WhitelistCallbacks host = (WhitelistCallbacks) ((AdBlockWhitelistFragment) owner).view;
                adapter.getItems();
                MainAdBlockWhitelistActivity activity = (MainAdBlockWhitelistActivity) host;
                // Same pattern as the filter rules, with the entry's sortOrder and
                // MultiTaskDispatcher code 27.
                activity.whitelistRequest.fragment = item.sortOrder;
                activity.whitelistRequest.subscribeTo(new MultiTaskDispatcher(27, activity), activity.compositeDisposable);
            } break;

            case 3: {//广告订阅 订阅开关
                SubscriptionFragment fragment = (SubscriptionFragment) owner;
                // Reads from subscriptionAdapter rather than the adapter argument, so position
                // must index that list.
                EmptyItem item0 = (EmptyItem) fragment.subscriptionAdapter.getItems().get(position);
                SubscriptionCallbacks callbacks = (SubscriptionCallbacks) fragment.view;
                List items = fragment.subscriptionAdapter.getItems();
                MainAdBlockSubscriptionActivity activity = (MainAdBlockSubscriptionActivity) callbacks;
                activity.fragmentOne.fragment = item0.sourceUrl;
                // The request asks for the opposite of the current state, e.g. an enabled source
                // sends false.
                activity.fragmentOne.subscription = !item0.enabled;
                activity.fragmentOne.subscribeTo(new DialogHost(24), activity.compositeDisposable);
                // The item's own flag is flipped only after subscribing, and the list is then
                // resubmitted so the row reflects it.
                item0.enabled = !item0.enabled;
                ((SubscriptionFragment) ((SubscriptionView) activity.mvpView)).subscriptionAdapter.submitList(items);
            } break;

            case 4: {//书签管理 书签点击
                BookmarkManageFragment fragment = (BookmarkManageFragment) owner;
                BookMarkItem item = (BookMarkItem) fragment.adapter.getItems().get(position);
                // Mode 0 navigates, mode 1 toggles selection, and any other mode ignores the
                // click.
                if (fragment.mode == 0) {
                    // Kind 1 replaces the current page with the item's url and closes the screen.
                    // Kind 2 shows the item's title in cancelText and loads that folder by id,
                    // leaving the screen open. Other kinds do nothing.
                    if (item.kind == 1) {
                        fragment.clearSearchFocus();
                        MainBookMarkActivity activity = (MainBookMarkActivity) (BookMarkPageHost) fragment.view;
                        MultiWindowManager.replaceCurrentPageUrl(item.url);
                        ((BookmarkManageFragment) (BookMarkHost) activity.mvpView).clearSearchFocus();
                        activity.finish();
                    } else if (item.kind == 2) {
                        fragment.clearSearchFocus();
                        MainBookMarkActivity activity = (MainBookMarkActivity) (BookMarkPageHost) fragment.view;
                        ((BookmarkManageFragment) (BookMarkHost) activity.mvpView).clearSearchFocus();

                        ((BookmarkManageFragment) (BookMarkHost) activity.mvpView).cancelText.setText(item.title);
                        activity.loadFolder(item.id, true);
                    }
                } else if (fragment.mode == 1) {
                    BookmarkManageFragment.toggleItemSelection(fragment, item);
                }
            } break;

            case 5: {//浏览器历史 历史点击
                BrowserHistoryFragment fragment = (BrowserHistoryFragment) owner;
                HistoryItem item = (HistoryItem) fragment.adapter.getItems().get(position);
                // In mode 0 only items with parentUid 1 react, opening their url and closing the
                // screen; mode 1 toggles selection instead.
                if (fragment.editMode == 0) {
                    if (item.parentUid == 1) {
                        fragment.hideKeyboard();
                        MainBrowserHistoryActivity activity = (MainBrowserHistoryActivity) (BrowserCallback) fragment.view;
                        MultiWindowManager.replaceCurrentPageUrl(item.url);
                        ((BrowserHistoryFragment) (BrowserDataSource) activity.mvpView).hideKeyboard();
                        activity.finish();
                    }
                } else if (fragment.editMode == 1) {
                    BrowserHistoryFragment.toggleItemSelection(fragment, item);
                }
            } break;

            case 6: {//脚本列表 脚本设置点击
                ScriptListFragment fragment = (ScriptListFragment) owner;
                GroupItem gi = (GroupItem) fragment.adapter.getItems().get(position);
                ScriptListHost host = (ScriptListHost) fragment.view;
                List items = fragment.adapter.getItems();
                MainScriptListActivity activity = (MainScriptListActivity) host;
                // the store's flag update takes the script's name, then its namespace (gi.id)
                activity.scriptSortLoader.fragment = gi.name;
                activity.scriptSortLoader.subscription = gi.id;
                // disposable is the new enabled flag: an enabled script sends false.
                activity.scriptSortLoader.disposable = !gi.enabled;
                // Unlike the subscription branch, gi.enabled is not flipped here; the item, the
                // full list and false go to DispatchTask code 17.
                activity.scriptSortLoader.subscribeTo(new DispatchTask(17, activity, gi, items, false), activity.compositeDisposable);

            } break;

            default: {//默认主页 收藏夹点击
                PageEditFragment fragment = (PageEditFragment) owner;
                // While editing, a tap only leaves edit mode; the item is not read at all.
                if (fragment.isEditing) {
                    fragment.isEditing = false;
                } else {
                    EventEntry it = (EventEntry) fragment.adapter.getItems().get(position);
                    // Only kind 1 entries respond.
                    if (it.kind == 1) {
                        // With animation enabled, the tap opens an anchored dialog; otherwise the
                        // entry's sourceUrl replaces the current page directly.
                        if (fragment.adapter.animationEnabled) {

                            // The dialog is anchored to a child view inside the clicked row.
                            View anchorView = view.findViewById(R.id.ho);
                            // Returns without change if the fragment has no activity, the activity
                            // is finishing, or the row lacks the anchor view.
                            if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || anchorView == null) return;
                            // The previous dialog is dismissed before the new one is stored in
                            // fragment.dialog.
                            fragment.dismissDialog();
                            ((MainPageDefaultHomeFragment) (ActivityView) fragment.fragment).headerHidden = false;

                            // Built with edge margins 12, 48, 12, 48, a zero mask colour and
                            // automatic position adjustment around the anchor.
                            // DialogViewConfigurator sets up the views for this entry, and
                            // HomeDismissListener gets the dismiss callback.
                            XMCustomDialog xmCustomDialog = XMCustomDialog.create(fragment.getActivity(), R.layout.dw)
                                    .setOnViewConfigListener(new DialogViewConfigurator(fragment, it))
                                    .setAnchorView(anchorView)
                                    .setPositionMode(XMCustomDialog.PositionMode.ANCHORED_TO_VIEW)
                                    .setAutoAdjustPosition(true)
                                    .setEdgeMargin(12, 48, 12, 48)
                                    .setMaskColor(0)
                                    .setOnDismissListener(new HomeDismissListener(fragment));
                            (fragment.dialog = xmCustomDialog).show();

                        } else {
                            MultiWindowManager.replaceCurrentPageUrl(it.sourceUrl);
                        }
                    }
                }
            } break;

        }
    }
}
