package app.result;

import android.app.Activity;

import java.util.List;

/**
 * Told when a runtime-permission request on the host fragment starts and when it is finished.
 */
public interface ResultHandler {
    void onRequestStarted(Activity activity, List permissions);

    void onRequestFinished();
}
