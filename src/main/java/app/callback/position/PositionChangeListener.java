package app.callback.position;

/**
 * Selection and removal are both reported by list position.
 */
public interface PositionChangeListener {
    void onPositionSelected(int position); 
    void onPositionRemoved(int position);
}
