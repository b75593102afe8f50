package app.adblock.subscription;

import app.mvp.base.ActivityPresenter;

import app.recycler.listener.ItemLongClickListener;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.mingzhisoft.browser.R;

import model.EmptyItem;
import model.GroupItem;
import model.HistoryItem;

import app.download.serial.DownloadInfo2;

import app.browser.history.BrowserDataHelper;
import app.browser.history.MultiTaskHolder;
import app.browser.history.TaskDispatcher;

import app.browser2.BrowserHistoryFragment;

import browser.download.actions.DownloadListFragment;

import app.script.list.ScriptListFragment;

import app.browser5.DomainUtils;

/**
 * One long-click handler for four lists, chosen by type: 0 subscriptions, 1 browser history, 2
 * downloads, any other scripts. The presenter must be of the matching class, or the cast throws.
 */
public final class SubscriptionItemLongClickListener implements ItemLongClickListener {
    public final int type;
    public final ActivityPresenter presenter;

    public SubscriptionItemLongClickListener(ActivityPresenter activityPresenter, int i) {
        this.type = i;
        this.presenter = activityPresenter;
    }

    @Override // app.recycler.listener.ItemLongClickListener
    public final boolean onItemLongClick(BaseQuickAdapter adapter, int i) {
        switch (this.type) {
            case 0:
                SubscriptionFragment subscriptionFragment = (SubscriptionFragment) this.presenter;
                // i is the adapter position; the item there must be an EmptyItem.
                EmptyItem emptyItem = (EmptyItem) subscriptionFragment.subscriptionAdapter.a000OOo000OOo().get(i);
                // Throws NullPointerException here if the row holds null, before any menu is
                // built.
                emptyItem.getClass();
                String[] stringArray = subscriptionFragment.activity.getResources().getStringArray(R.array.b);
                BottomMenu bottomMenu = new BottomMenu();
                bottomMenu.a00OoOO00OoOO(stringArray);
                bottomMenu.a0O0Oo0O0Oo = emptyItem.title;
                bottomMenu.a0OoO00OoO0();
                // The chosen option goes to TaskDispatcher with this fragment, the item and code
                // 8.
                bottomMenu.a00OoOO00OoOO = new TaskDispatcher(subscriptionFragment, emptyItem, 8, false);
                bottomMenu.a00OoO00OoO();
                bottomMenu.a0Oo0o0Oo0o(subscriptionFragment.activity);
                break;
            case 1:
                BrowserHistoryFragment browserHistoryFragment = (BrowserHistoryFragment) this.presenter;
                HistoryItem historyItem = (HistoryItem) browserHistoryFragment.adapter.a000OOo000OOo().get(i);
                int i2 = browserHistoryFragment.editMode;
                // In editMode 0 only entries of type 1 get a menu. In editMode 1 a long press
                // toggles selection instead.
                if (i2 == 0) {
                    if (historyItem.type == 1) {
                        String[] stringArray2 = browserHistoryFragment.activity.getResources().getStringArray(R.array.f);
                        BottomMenu bottomMenu2 = new BottomMenu();
                        bottomMenu2.a00OoOO00OoOO(stringArray2);
                        bottomMenu2.a0O0Oo0O0Oo = DomainUtils.truncate(20, historyItem.url);
                        bottomMenu2.a0OoO00OoO0();
                        bottomMenu2.a00OoOO00OoOO = new MultiTaskHolder(6, browserHistoryFragment, historyItem);
                        bottomMenu2.a00OoO00OoO();
                        bottomMenu2.a0Oo0o0Oo0o(browserHistoryFragment.activity);
                        return true;
                    }
                } else if (i2 == 1) {
                    BrowserHistoryFragment.toggleSelection(browserHistoryFragment, historyItem);
                    return true;
                }
                // Any other editMode or item type leaves the long click unconsumed.
                return false;
            case 2:
                DownloadListFragment downloadListFragment = (DownloadListFragment) this.presenter;
                DownloadInfo2 downloadInfo2 = (DownloadInfo2) downloadListFragment.adapter.a000OOo000OOo().get(i);
                String[] stringArray3 = downloadListFragment.activity.getResources().getStringArray(R.array.g);
                BottomMenu bottomMenu3 = new BottomMenu();
                bottomMenu3.a00OoOO00OoOO(stringArray3);
                bottomMenu3.a0O0Oo0O0Oo = DomainUtils.truncate(20, downloadInfo2.fileName);
                bottomMenu3.a0OoO00OoO0();
                // The chosen option goes to BrowserDataHelper with this fragment and the download.
                bottomMenu3.a00OoOO00OoOO = new BrowserDataHelper(downloadListFragment, downloadInfo2, false);
                bottomMenu3.a00OoO00OoO();
                bottomMenu3.a0Oo0o0Oo0o(downloadListFragment.activity);
                break;
            default:
                ScriptListFragment scriptListFragment = (ScriptListFragment) this.presenter;
                GroupItem groupItem = (GroupItem) scriptListFragment.adapter.a000OOo000OOo().get(i);
                String[] stringArray4 = scriptListFragment.activity.getResources().getStringArray(R.array.o);
                BottomMenu bottomMenu4 = new BottomMenu();
                bottomMenu4.a00OoOO00OoOO(stringArray4);
                bottomMenu4.a0O0Oo0O0Oo = groupItem.name;
                bottomMenu4.a0OoO00OoO0();
                // The chosen option goes to TaskDispatcher with this fragment, the group and code
                // 10.
                bottomMenu4.a00OoOO00OoOO = new TaskDispatcher(scriptListFragment, groupItem, 10, false);
                bottomMenu4.a00OoO00OoO();
                bottomMenu4.a0Oo0o0Oo0o(scriptListFragment.activity);
                break;
        }
        // Every branch except the unmatched history case consumes the long click.
        return true;
    }
}
