package app.callback.position;

public interface ItemMoveListener {
    void onItemSwiped(int index);
    /**
     * Moves are reported by unique id, while swipes are reported by index.
     */
    void onItemMoved(int fromUniqueId, int toUniqueId);
}
