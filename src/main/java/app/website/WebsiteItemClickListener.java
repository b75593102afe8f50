/*
 * Handles taps on two child views of website list rows, and the action given to the constructor
 * decides which path runs. Action 0 starts MainWebsiteEditActivity with the tapped item's domain
 * under the extra "PARAM_DOMAIN". Any other action stores the item's id on the activity's
 * bookmarkAdapter presenter, then subscribes a BrowserTask built with code 18, the whole item list
 * and the item. Both paths cast the fragment's view to MainWebsiteManageActivity, so only that
 * activity can host this listener.
 */
package app.website;

import app.mvp.base.FragmentPresenter;

import app.browser.main.BrowserTask;

import model.WebsiteItem;

import app.recycler.listener.ItemClickListener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.xm.plugin_browser.ui.activity.main_website_edit.MainWebsiteEditActivity;
import com.xm.plugin_browser.ui.activity.main_website_manage.MainWebsiteManageActivity;

import java.util.List;

public final class WebsiteItemClickListener implements ItemClickListener {

    /**
     * Only 0 selects the edit path; every other value, for example 1, falls into the default
     * branch.
     */
    public final int action;
    public final WebsiteManageFragment fragment;

    public WebsiteItemClickListener(WebsiteManageFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (action) {
            case 0: {
                // Opens the edit screen for the clicked website
                WebsiteItem item = (WebsiteItem) fragment.adapter.getItems().get(position);
                WebsiteManageView manageView = (WebsiteManageView) fragment.view;
                // This cast throws a ClassCastException unless the presenter's view is a
                // MainWebsiteManageActivity, which is also the Context that starts the new screen.
                Context context = (MainWebsiteManageActivity) manageView;
                Intent intent = new Intent(context, MainWebsiteEditActivity.class);
                intent.putExtra("PARAM_DOMAIN", item.domain);
                context.startActivity(intent);
                return;
            }
            default: {
                // Hands the clicked item to the activity's presenter
                WebsiteItem item = (WebsiteItem) fragment.adapter.getItems().get(position);
                WebsiteManageView manageView = (WebsiteManageView) fragment.view;
                List list = fragment.adapter.getItems();
                MainWebsiteManageActivity activity = (MainWebsiteManageActivity) manageView;
                FragmentPresenter presenter = activity.bookmarkAdapter;
                // The item id is set on the presenter before it runs.
                presenter.fragment = item.id;
                // The task gets the activity, the full list and the tapped item, and its
                // subscription goes into the activity's compositeDisposable.
                presenter.subscribeTo(new BrowserTask(activity, list, item, 18), activity.compositeDisposable);
                return;
            }
        }
    }

}
