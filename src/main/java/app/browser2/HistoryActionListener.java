/*
 * Click handler for the browser history screen. The action fixed at construction picks what a
 * click does: clear the search, go back, toggle select-all, run the first-tab presenter, delete
 * the selected entries, or switch edit mode. The selection is a static uid collection on
 * ActivityAdapterBrowserHistory, and the fragment's item lists carry a checked state that
 * select-all keeps in step with the editing mode.
 */
package app.browser2;

import app.mvp.base.FragmentPresenter;

import model.HistoryItem;

import android.view.View;

import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_browser_history.MainBrowserHistoryActivity;
import com.xm.plugin_browser.ui.adapter.ActivityAdapterBrowserHistory;

import java.util.ArrayList;

import app.browser.main2.ActionDelegate;

import app.cachehelper.CacheDispatcher;

public final class HistoryActionListener implements View.OnClickListener {
    public final int action;
    public final BrowserHistoryFragment host;

    public HistoryActionListener(BrowserHistoryFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        boolean checkAll = true;
        BrowserHistoryFragment host = this.host;
        switch(action) {
            case 0: {
                host.clearSearch(false);
                break;
            }
            case 1: {
                ((MainBrowserHistoryActivity)(BrowserCallback)host.activity).onBackPressed();
                break;
            }
            case 2: {
                ArrayList displayed = host.displayedItems;
                // The header text sets the direction. When it equals string ne, every displayed
                // item whose parentUid is not 2 is enabled and its uid added. Any other header
                // text empties the selection.
                if(host.selectionTitle.getText().equals(host.activity.getResources().getString(R.string.ne))) {
                    ActivityAdapterBrowserHistory.selectedItems.clear();
                    for(Object element: displayed) {
                        HistoryItem item = (HistoryItem)element;
                        if(item.parentUid != 2) {
                            item.enabled = true;
                            ActivityAdapterBrowserHistory.selectedItems.add(item.uid);
                        }
                    }
                }
                else {
                    ActivityAdapterBrowserHistory.selectedItems.clear();
                }

                // checkAll starts true and is cleared when editMode is not 1, so the full and
                // displayed lists receive the same flag.
                BrowserHistoryFragment.syncCheckedState(host.allItems, host.editMode == 1);
                if(host.editMode != 1) {
                    checkAll = false;
                }

                BrowserHistoryFragment.syncCheckedState(displayed, checkAll);
                host.updateSelectionHeader();
                ActivityAdapterBrowserHistory adapter = host.adapter;
                // The PAYLOAD_CHECK_STATE payload lets bound rows refresh only their check state;
                // an empty adapter skips the call.
                if(!adapter.getItems().isEmpty()) {
                    adapter.notifyItemRangeChanged(0, adapter.getItems().size(), "PAYLOAD_CHECK_STATE");
                }

                break;
            }
            case 3: {
                MainBrowserHistoryActivity activity = (MainBrowserHistoryActivity)((BrowserCallback)host.activity);
                activity.historyFirstTab.subscribeTo(new ActionDelegate(28, activity), activity.compositeDisposable);
                break;
            }
            case 4: {
                BrowserCallback callback = (BrowserCallback)host.activity;
                // The copy means later changes to the static selection cannot alter the list
                // handed to the delete presenter; with nothing selected no request is made.
                ArrayList selected = new ArrayList(ActivityAdapterBrowserHistory.selectedItems);
                MainBrowserHistoryActivity activity = (MainBrowserHistoryActivity)callback;
                if(selected.size() >= 1) {
                    FragmentPresenter deletePresenter = activity.historySecondTab;
                    deletePresenter.fragment = selected;
                    deletePresenter.subscribeTo(new CacheDispatcher(23, activity), activity.compositeDisposable);
                }

                break;
            }
            default: {
                // A title equal to string nk switches to edit mode 1; any other title switches
                // back to mode 0.
                if(host.titleText.getText().equals(host.activity.getResources().getString(R.string.nk))) {
                    host.setEditMode(1);
                }
                else {
                    host.setEditMode(0);
                }

                break;
            }
        }
    }
}
