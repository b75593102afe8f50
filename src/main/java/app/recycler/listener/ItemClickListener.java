package app.recycler.listener;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;

/**
 * Gets the owning adapter, the clicked view and the item's position.
 */
public interface ItemClickListener extends BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener {
    void onItemClick(BaseQuickAdapter adapter, View view, int position);

    /**
     * Item clicks go to the same handler as child-view clicks.
     */
    @Override
    default void onClick(BaseQuickAdapter adapter, View view, int position) {
        onItemClick(adapter, view, position);
    }
}
