package app.recycler.listener;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.viewholder.QuickViewHolder;

import java.util.List;

public interface QuickHolderBinder {
    QuickViewHolder onCreateViewHolder(ViewGroup viewGroup);

    void onBindItem(RecyclerView.ViewHolder holder, Object model);

    /**
     * The default ignores position and diffs and always does a full rebind through onBindItem.
     */
    default void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object model, List diffs) {
        onBindItem(holder, model);
    }
}
