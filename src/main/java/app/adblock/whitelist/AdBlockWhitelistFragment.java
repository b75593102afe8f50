/*
 * Presenter for the ad-block whitelist screen. onCreate finds the back button, help button and
 * list in the activity's layout, creates the list adapter once, and attaches the header and row
 * listeners. The header listeners read this object's view and activity fields, so they depend on
 * onCreate having run. getLayoutId names the layout that the view lookups need.
 */
package app.adblock.whitelist;

import app.mvp.base.ActivityPresenter;

import app.bookmark.folder.ItemClickHandler;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.adapter.ActivityAdapterAdBlockWhitelist;

public final class AdBlockWhitelistFragment extends ActivityPresenter implements WhitelistView {
    public RelativeLayout backLayout;
    public RelativeLayout helpLayout;
    public RecyclerView recyclerView;
    public ActivityAdapterAdBlockWhitelist whitelistAdapter;

    @Override // app.mvp.base.ActivityPresenter
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.backLayout = (RelativeLayout) this.activity.findViewById(R.id.md);
        this.recyclerView = (RecyclerView) this.activity.findViewById(R.id.op);
        this.helpLayout = (RelativeLayout) this.activity.findViewById(R.id.m_);
        // The adapter is created only on the first onCreate and kept after that, so existing rows
        // survive a second call. The layout manager and listeners are attached again each time.
        if (this.whitelistAdapter == null) {
            this.whitelistAdapter = new ActivityAdapterAdBlockWhitelist();
        }
        ActivityAdapterAdBlockWhitelist activityAdapterAdBlockWhitelist = this.whitelistAdapter;
        if (activityAdapterAdBlockWhitelist != null) {
            this.recyclerView.setAdapter(activityAdapterAdBlockWhitelist);
        }
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        // A null item animator turns off RecyclerView's change animations, so list updates appear
        // at once.
        this.recyclerView.setItemAnimator(null);
        this.backLayout.setOnClickListener(new AdBlockWhitelistClickListener(this, 0));
        this.helpLayout.setOnClickListener(new AdBlockWhitelistClickListener(this, 1));
        // Only taps are wired here, on child view R.id.h_, through ItemClickHandler with type 2.
        // No long-press handler is attached to whitelist rows.
        this.whitelistAdapter.addOnItemChildClickListener(R.id.h_, new ItemClickHandler(this, 2));
    }

    @Override // app.mvp.base.ActivityPresenter
    public final int getLayoutId() {
        return R.layout.be;
    }
}
