/*
 * Keeps a reference to the multi-window main activity, set once in the constructor.
 */
package app.browser3;

import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;

public final class ActivityHolder {

    public final MainMultiWebActivity activity;

    public ActivityHolder(MainMultiWebActivity activity) {
        this.activity = activity;
    }

}
