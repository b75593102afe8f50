/*
 * Adapts BRVAH's DragAndSwipeDataCallback to two app callbacks, passing each int argument through
 * unchanged.
 */
package app.callback.position;

import com.chad.library.adapter4.dragswipe.listener.DragAndSwipeDataCallback;

public interface ItemMoveListener extends DragAndSwipeDataCallback {
    void onItemSwiped(int index);
    /**
     * dataMove passes its list positions into these two parameters exactly as received.
     */
    void onItemMoved(int fromUniqueId, int toUniqueId);

    /**
     * The drag helper reports a move by list positions.
     */
    @Override
    default void dataMove(int fromPosition, int toPosition) {
        onItemMoved(fromPosition, toPosition);
    }

    @Override
    default void dataRemoveAt(int index) {
        // The swiped item's index is passed on as is.
        onItemSwiped(index);
    }
}
