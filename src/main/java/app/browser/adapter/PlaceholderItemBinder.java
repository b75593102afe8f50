/*
 * Supplies placeholder rows for the list: each holder is inflated from layout cc, and binding
 * leaves the view exactly as inflated.
 */
package app.browser.adapter;

import model.EventEntry;

import app.recycler.listener.QuickHolderBinder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.mingzhisoft.browser.R;

public final class PlaceholderItemBinder implements QuickHolderBinder {
    @Override
    public final void onBindItem(RecyclerView.ViewHolder holder, Object item) {
        EventEntry entry = (EventEntry) item;
    }

    @Override
    public final QuickViewHolder onCreateViewHolder(ViewGroup parent) {
        return new QuickViewHolder(R.layout.cc, parent);
    }
}
