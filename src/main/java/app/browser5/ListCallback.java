/*
 * Callback with start and finish hooks around a results hook that receives a raw List.
 */
package app.browser5;

import java.util.List;

public interface ListCallback {
    void onStart();
    void onResults(List results);
    void onFinish();
}
