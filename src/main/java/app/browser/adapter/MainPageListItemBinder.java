/*
 * Supplies one of the main page list's row types: it creates holders from layout cd and hands each
 * EventEntry to the adapter's static bindItem together with the adapter given at construction. All
 * the row binding logic therefore stays in the adapter.
 */
package app.browser.adapter;

import model.EventEntry;

import app.recycler.listener.QuickHolderBinder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.adapter.FragmentAdapterMainPageList;

public final class MainPageListItemBinder implements QuickHolderBinder {
    public final FragmentAdapterMainPageList adapter;

    public MainPageListItemBinder(FragmentAdapterMainPageList adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onBindItem(RecyclerView.ViewHolder holder, Object item) {
        // Items for this type must be EventEntry objects, or the cast throws.
        EventEntry entry = (EventEntry) item;
        FragmentAdapterMainPageList.bindItem(adapter, holder, entry);
    }

    @Override
    public final QuickViewHolder onCreateViewHolder(ViewGroup parent) {
        return new QuickViewHolder(R.layout.cd, parent);
    }
}
