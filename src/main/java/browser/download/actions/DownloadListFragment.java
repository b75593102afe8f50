/*
 * Presents the download-list screen: it binds the layout's views, keeps one list adapter across
 * repeated onCreate calls and wires the click handlers. Row taps and control buttons go to
 * DownloadItemClickListener with types 0 and 1, row long presses go to
 * SubscriptionItemLongClickListener, and emptyView and addButton go to ListButtonClickListener
 * with types 0 and 1. detach empties the adapter's updaters list before the base detach runs.
 */
package browser.download.actions;

import app.mvp.base.ActivityPresenter;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.adapter.ActivityAdapterDownloadList;

import java.util.ArrayList;

import app.adblock.subscription.SubscriptionItemLongClickListener;

import app.browser.adapter.DownloadItemHolder;

public final class DownloadListFragment extends ActivityPresenter
        implements DownloadListContract {
    public RelativeLayout emptyView;
    public RecyclerView recyclerView;
    public RelativeLayout addButton;
    public ActivityAdapterDownloadList adapter;

    @Override
    public final int getLayoutId() {
        return R.layout.bj;
    }

    @Override
    public final void detach() {
        ActivityAdapterDownloadList listAdapter =
                this.adapter;
        if (listAdapter != null) {
            for (Object holder : listAdapter.updaters) {
            }
            // Clearing drops the row holders the adapter keeps, so after detach the list no longer
            // references them.
            listAdapter.updaters.clear();
        }
        super.detach();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.emptyView = activity.findViewById(R.id.md);
        this.recyclerView = activity.findViewById(R.id.op);
        this.addButton = activity.findViewById(R.id.m_);

        // The adapter and its empty updaters list are created only once; a repeated onCreate
        // reuses the existing adapter and its holders.
        if (this.adapter == null) {
            this.adapter = new ActivityAdapterDownloadList();
            ArrayList<DownloadItemHolder> updaters = new ArrayList<>();
            this.adapter.updaters = updaters;
        }

        // This local named activity is the adapter and shadows the activity field, which is why
        // the layout manager below uses this.activity.
        ActivityAdapterDownloadList activity =
                this.adapter;
        if (activity != null) {
            this.recyclerView.setAdapter(activity);
        }

        // 列表
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this.activity);
        this.recyclerView.setLayoutManager(layoutManager);
        // A null item animator turns off item animations, so refreshed rows redraw without
        // animating.
        this.recyclerView.setItemAnimator(null);

        this.emptyView.setOnClickListener(
                new ListButtonClickListener(this, 0));
        this.addButton.setOnClickListener(
                new ListButtonClickListener(this, 1));

        // Both R.id.nd listeners sit on the same child: a tap opens the file and a long press goes
        // to the subscription handler with type 2; R.id.n2 is the control button.
        this.adapter.addOnItemChildClickListener(R.id.nd, new DownloadItemClickListener(this, 0));
        this.adapter.addOnItemChildLongClickListener(R.id.nd, new SubscriptionItemLongClickListener(this, 2));
        this.adapter.addOnItemChildClickListener(R.id.n2, new DownloadItemClickListener(this, 1));


    }

}
