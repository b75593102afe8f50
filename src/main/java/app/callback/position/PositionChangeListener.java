/*
 * Implementers supply only the two position callbacks below; the drag hooks default to calling
 * them.
 */
package app.callback.position;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.dragswipe.listener.OnItemDragListener;

public interface PositionChangeListener extends OnItemDragListener {
    /**
     * Called once at drag end with the final position.
     */
    void onPositionSelected(int position); 
    void onPositionRemoved(int position);

    /**
     * A drag's start position is reported as removed, its end position as selected.
     */
    @Override
    default void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position) {
        onPositionRemoved(position);
    }

    /**
     * Moves during the drag are ignored, so implementers see only the start and end positions.
     */
    @Override
    default void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
    }

    @Override
    default void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position) {
        onPositionSelected(position);
    }
}
