/*
 * Presenter for the ad-block subscription screen. onCreate looks up the back button, help button
 * and list in the activity's layout, builds or reuses the list adapter, and wires listeners.
 * SubscriptionClickListener handles the header taps, and the long-click listener reads this
 * object's subscriptionAdapter and activity fields. Because of that, onCreate must run before any
 * of those listeners fire. getLayoutId supplies the layout that these view lookups expect.
 */
package app.adblock.subscription;

import app.mvp.base.ActivityPresenter;

import app.bookmark.folder.ItemClickHandler;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.adapter.ActivityAdapterAdBlockSubscription;

import app.browser3.SettingsActions;

import app.browser.adapter.EmptyItemBinderBz;

public final class SubscriptionFragment extends ActivityPresenter implements SubscriptionView {
    /**
     * The views and adapter are public so the listener classes can reach them through this
     * fragment.
     */
    public RelativeLayout backLayout;
    public RelativeLayout helpLayout;
    public RecyclerView recyclerView;
    public ActivityAdapterAdBlockSubscription subscriptionAdapter;

    @Override // app.mvp.base.ActivityPresenter
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.backLayout = (RelativeLayout) this.activity.findViewById(R.id.md);
        this.recyclerView = (RecyclerView) this.activity.findViewById(R.id.op);
        this.helpLayout = (RelativeLayout) this.activity.findViewById(R.id.m_);
        // The adapter is built only once and kept across repeated onCreate calls, so rows already
        // in it survive and are not rebuilt. Each call still attaches a fresh layout manager and
        // fresh listeners.
        if (this.subscriptionAdapter == null) {
            ActivityAdapterAdBlockSubscription activityAdapterAdBlockSubscription = new ActivityAdapterAdBlockSubscription();
            EmptyItemBinderBz emptyItemBinderBz = new EmptyItemBinderBz();
            // Registers EmptyItemBinderBz as the binder for item view type 1. SettingsActions(6)
            // is then set as the adapter's view-type resolver.
            activityAdapterAdBlockSubscription.addItemType(1, emptyItemBinderBz);
            activityAdapterAdBlockSubscription.onItemViewType(new SettingsActions(6));
            this.subscriptionAdapter = activityAdapterAdBlockSubscription;
        }
        ActivityAdapterAdBlockSubscription activityAdapterAdBlockSubscription2 = this.subscriptionAdapter;
        if (activityAdapterAdBlockSubscription2 != null) {
            this.recyclerView.setAdapter(activityAdapterAdBlockSubscription2);
        }
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        // With a null item animator, RecyclerView plays no change animations, so rows update
        // instantly when a new list is submitted.
        this.recyclerView.setItemAnimator(null);
        this.backLayout.setOnClickListener(new SubscriptionClickListener(this, 0));
        this.helpLayout.setOnClickListener(new SubscriptionClickListener(this, 1));
        // Both listeners are attached to the child view R.id.k8 inside each row. A tap goes to
        // ItemClickHandler with type 3, and a long press goes to the long-click listener with type
        // 0.
        this.subscriptionAdapter.addOnItemChildClickListener(R.id.k8, new ItemClickHandler(this, 3));
        this.subscriptionAdapter.addOnItemChildLongClickListener(R.id.k8, new SubscriptionItemLongClickListener(this, 0));
    }

    @Override // app.mvp.base.ActivityPresenter
    public final int getLayoutId() {
        return R.layout.bd;
    }
}
