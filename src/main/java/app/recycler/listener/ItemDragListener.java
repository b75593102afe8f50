/*
 * Callback pair for the start and end of an item drag; each receives only the view holder, not a
 * position.
 */
package app.recycler.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder);
    void onItemDragEnd(RecyclerView.ViewHolder viewHolder);
}
