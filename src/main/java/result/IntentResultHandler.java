package result;

import android.app.Activity;

/**
 * The screen a settings page was opened from (kind 4: a permission settings page).
 */
public final class IntentResultHandler {
    public final int kind;
    public final Activity activity;

    public IntentResultHandler(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }
}
