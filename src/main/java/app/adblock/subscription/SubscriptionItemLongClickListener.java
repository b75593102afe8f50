/*
 * Answers long presses on list rows for four screens, choosing the screen by the type fixed at
 * construction. Each branch casts the presenter to its own fragment class and reads the item at
 * the pressed position from that fragment's adapter. It then shows a BottomMenu titled from the
 * item, with a handler class that receives the fragment and the item. The presenter must match the
 * type, or the cast throws ClassCastException.
 */
package app.adblock.subscription;

import app.mvp.base.ActivityPresenter;

import app.recycler.listener.ItemLongClickListener;

import android.view.View;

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

public final class SubscriptionItemLongClickListener implements ItemLongClickListener, BaseQuickAdapter.OnItemChildLongClickListener {
    /**
     * 0 means SubscriptionFragment, 1 BrowserHistoryFragment, and 2 DownloadListFragment. Any
     * other value is treated as ScriptListFragment.
     */
    public final int type;
    public final ActivityPresenter presenter;

    public SubscriptionItemLongClickListener(ActivityPresenter activityPresenter, int i) {
        this.type = i;
        this.presenter = activityPresenter;
    }

    @Override // BaseQuickAdapter.OnItemChildLongClickListener
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int i) {
        // The child long-click callback ignores the pressed view and uses the shared
        // position-based handler, so both interfaces behave the same.
        return onItemLongClick(adapter, i);
    }

    @Override // app.recycler.listener.ItemLongClickListener
    public final boolean onItemLongClick(BaseQuickAdapter adapter, int i) {
        switch (this.type) {
            case 0:
                SubscriptionFragment subscriptionFragment = (SubscriptionFragment) this.presenter;
                EmptyItem emptyItem = (EmptyItem) subscriptionFragment.subscriptionAdapter.getItems().get(i);
                // Calling getClass on a null item throws NullPointerException here, before its
                // fileName is read for the title.
                emptyItem.getClass();
                String[] stringArray = subscriptionFragment.activity.getResources().getStringArray(R.array.b);
                BottomMenu bottomMenu = BottomMenu.build();
                bottomMenu.setMenuList(stringArray);
                bottomMenu.setTitle(emptyItem.fileName);
                bottomMenu.refreshUI();
                // TaskDispatcher gets the fragment, the item and code 8. It then handles the
                // choice from the menu built from R.array.b.
                bottomMenu.setOnMenuItemClickListener(new TaskDispatcher(subscriptionFragment, emptyItem, 8, false));
                // refreshUI is called again after the listener is set, so the menu is redrawn with
                // both the title and the handler in place.
                bottomMenu.refreshUI();
                bottomMenu.show(subscriptionFragment.activity);
                break;
            case 1:
                BrowserHistoryFragment browserHistoryFragment = (BrowserHistoryFragment) this.presenter;
                HistoryItem historyItem = (HistoryItem) browserHistoryFragment.adapter.getItems().get(i);
                int i2 = browserHistoryFragment.editMode;
                // The history screen acts on a long press in only two cases. With editMode 0 and a
                // row whose parentUid is 1, it shows a menu with the URL, shortened by
                // DomainUtils.ellipsize with 20, as the title. With editMode 1, it toggles the
                // row's selection.
                if (i2 == 0) {
                    if (historyItem.parentUid == 1) {
                        String[] stringArray2 = browserHistoryFragment.activity.getResources().getStringArray(R.array.f);
                        BottomMenu bottomMenu2 = BottomMenu.build();
                        bottomMenu2.setMenuList(stringArray2);
                        bottomMenu2.setTitle(DomainUtils.ellipsize(20, historyItem.url));
                        bottomMenu2.refreshUI();
                        bottomMenu2.setOnMenuItemClickListener(new MultiTaskHolder(6, browserHistoryFragment, historyItem));
                        bottomMenu2.refreshUI();
                        bottomMenu2.show(browserHistoryFragment.activity);
                        return true;
                    }
                } else if (i2 == 1) {
                    BrowserHistoryFragment.toggleItemSelection(browserHistoryFragment, historyItem);
                    return true;
                }
                // Any other editMode, or editMode 0 with a parentUid other than 1, returns false,
                // so the long press is not consumed.
                return false;
            case 2:
                DownloadListFragment downloadListFragment = (DownloadListFragment) this.presenter;
                DownloadInfo2 downloadInfo2 = (DownloadInfo2) downloadListFragment.adapter.getItems().get(i);
                String[] stringArray3 = downloadListFragment.activity.getResources().getStringArray(R.array.g);
                BottomMenu bottomMenu3 = BottomMenu.build();
                bottomMenu3.setMenuList(stringArray3);
                bottomMenu3.setTitle(DomainUtils.ellipsize(20, downloadInfo2.fileName));
                bottomMenu3.refreshUI();
                // BrowserDataHelper handles the choice for the pressed download item. Its title is
                // the file name shortened by DomainUtils.ellipsize with 20.
                bottomMenu3.setOnMenuItemClickListener(new BrowserDataHelper(downloadListFragment, downloadInfo2, false));
                bottomMenu3.refreshUI();
                bottomMenu3.show(downloadListFragment.activity);
                break;
            default:
                // The default branch catches every type above 2 and expects a ScriptListFragment
                // whose adapter holds GroupItem rows.
                ScriptListFragment scriptListFragment = (ScriptListFragment) this.presenter;
                GroupItem groupItem = (GroupItem) scriptListFragment.adapter.getItems().get(i);
                String[] stringArray4 = scriptListFragment.activity.getResources().getStringArray(R.array.o);
                BottomMenu bottomMenu4 = BottomMenu.build();
                bottomMenu4.setMenuList(stringArray4);
                bottomMenu4.setTitle(groupItem.name);
                bottomMenu4.refreshUI();
                bottomMenu4.setOnMenuItemClickListener(new TaskDispatcher(scriptListFragment, groupItem, 10, false));
                bottomMenu4.refreshUI();
                bottomMenu4.show(scriptListFragment.activity);
                break;
        }
        // The subscription, download and script branches reach here and always consume the long
        // press.
        return true;
    }
}
