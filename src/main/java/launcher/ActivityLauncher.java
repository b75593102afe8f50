package launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import result.IntentResultHandler;

/**
 * Something that starts activities (an activity, a fragment or a stand-in for them).
 */
public interface ActivityLauncher {
    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    /**
     * Starts the first of the intents that opens, for a result.
     */
    static void startForResult(Activity activity, IntentResultHandler handler, List intents, int requestCode, Bundle options) {
        for (Object item : intents) {
            Intent intent = (Intent) item;
            if (intent == null) {
                continue;
            }
            try {
                activity.startActivityForResult(intent, requestCode, options);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
