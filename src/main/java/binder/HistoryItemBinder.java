package binder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.mingzhisoft.browser.R;

import app.recycler.listener.QuickHolderBinder;

/**
 * Search suggestion row for a search-history entry (type 3). The row's texts are set by ActivityAdapterSearchSuggest.
 */
public final class HistoryItemBinder implements QuickHolderBinder {

    @Override
    public QuickViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new QuickViewHolder(R.layout.search_history_item, viewGroup);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, Object model) {
    }
}
