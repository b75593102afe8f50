/*
 * Keeps a reference to the multi-window main activity, set once in the constructor.
 */
package app.browser3;

import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;

public final class ActivityWrapper {
    public final MainMultiWebActivity activity;

    public ActivityWrapper(MainMultiWebActivity activity) {
        this.activity = activity;
    }
}
