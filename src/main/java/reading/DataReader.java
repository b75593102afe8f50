package reading;

import android.graphics.Rect;

/**
 * Told about a tip view's life: its window insets, dismissed.
 */
public interface DataReader {
    void applyWindowInsets(Rect rect);

    void onDismissCallback();
}
