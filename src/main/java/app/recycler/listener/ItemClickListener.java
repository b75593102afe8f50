package app.recycler.listener;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;

/**
 * Gets the owning adapter, the clicked view and the item's position.
 */
public interface ItemClickListener {
    void onItemClick(BaseQuickAdapter adapter, View view, int position);
}
