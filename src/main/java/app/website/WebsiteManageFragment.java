/*
 * Sets up the website management screen from layout bw. onCreate binds the Md row and the
 * RecyclerView, creates the adapter only if none exists yet, and shows items in a vertical
 * LinearLayoutManager with no item animator. The Md row gets a FragmentClickListener with code 5.
 * Child views k8 and h_ in each row get WebsiteItemClickListener actions 0 and 1, which open the
 * edit screen or start a BrowserTask.
 */
package app.website;

import app.mvp.base.ActivityPresenter;

import app.dialog.ui.FragmentClickListener;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.adapter.ActivityAdapterWebsiteManage;

public final class WebsiteManageFragment extends ActivityPresenter implements WebsiteListView {
    public RelativeLayout layoutMd;
    public RecyclerView recyclerView;
    public ActivityAdapterWebsiteManage adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutMd = activity.findViewById(R.id.md);
        recyclerView = activity.findViewById(R.id.op);

        // The null check keeps an existing adapter and its items if onCreate runs again on the
        // same presenter.
        if (adapter == null) {
            adapter = new ActivityAdapterWebsiteManage();
        }

        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Setting the animator to null turns off add, remove and change animations for the list.
        recyclerView.setItemAnimator(null);

        layoutMd.setOnClickListener(new FragmentClickListener(5, this));

        adapter.addOnItemChildClickListener(R.id.k8, new WebsiteItemClickListener(this, 0));
        // Any action other than 0 takes the listener's default branch, so this child view starts
        // the BrowserTask path.
        adapter.addOnItemChildClickListener(R.id.h_, new WebsiteItemClickListener(this, 1));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.bw;
    }
}
