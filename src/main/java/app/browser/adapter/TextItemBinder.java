/*
 * Shows only a history entry's name in layout c5, with no icon or checkbox, and does not override
 * onBindViewHolder.
 */
package app.browser.adapter;

import model.HistoryItem;

import app.recycler.listener.QuickHolderBinder;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.mingzhisoft.browser.R;

public final class TextItemBinder implements QuickHolderBinder {
    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, Object data) {
        // The cast throws ClassCastException for any data that is not a HistoryItem.
        HistoryItem item = (HistoryItem) data;
        TextView title = holder.itemView.findViewById(R.id.ul);

        title.setText(item.name);
    }

    @Override
    public QuickViewHolder onCreateViewHolder(ViewGroup parent) {
        return new QuickViewHolder(R.layout.c5, parent);
    }
}
