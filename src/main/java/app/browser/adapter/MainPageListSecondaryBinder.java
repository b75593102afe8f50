/*
 * Supplies another view type for the main page list, and it behaves exactly like
 * MainPageListItemBinder: holders come from the same layout cd, and binding goes through the same
 * adapter bindItem call. Rows of both types therefore look identical.
 */
package app.browser.adapter;

import model.EventEntry;

import app.recycler.listener.QuickHolderBinder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.adapter.FragmentAdapterMainPageList;

public final class MainPageListSecondaryBinder implements QuickHolderBinder {
    public final FragmentAdapterMainPageList adapter;

    public MainPageListSecondaryBinder(FragmentAdapterMainPageList adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onBindItem(RecyclerView.ViewHolder holder, Object item) {
        // The cast requires the item to be an EventEntry.
        EventEntry entry = (EventEntry) item;
        FragmentAdapterMainPageList.bindItem(adapter, holder, entry);
    }

    @Override
    public final QuickViewHolder onCreateViewHolder(ViewGroup parent) {
        return new QuickViewHolder(R.layout.cd, parent);
    }
}
