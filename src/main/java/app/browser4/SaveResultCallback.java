/*
 * Handles the Boolean results of per-domain setting saves started by WebsiteEditCheckListener,
 * choosing its reaction by the switchId fixed at construction. Ids 0 and 1 ignore the value and
 * only schedule a CallbackDispatcher follow-up. Ids 2 and up check the Qb control of the
 * BrowserSettingsFragment when the result is true. Id 2 and ids of 4 or higher then schedule a
 * follow-up as well.
 */
package app.browser4;

import app.browser.main3.ResultSink;
import app.callback.CallbackDispatcher;
import app.mvp.base.FragmentPresenter;

import com.xm.plugin_browser.ui.activity.main_website_edit.MainWebsiteEditActivity;

public final class SaveResultCallback implements ResultSink {

    public final int switchId;

    public final MainWebsiteEditActivity activity;

    public SaveResultCallback(MainWebsiteEditActivity activity, int switchId) {
        this.switchId = switchId;
        this.activity = activity;
    }

    @Override
    public final void deliver(Object value) {
        switch (switchId) {
            case 0: {
                // The cast only checks the type; null passes here because it is never unboxed,
                // unlike in the later branches.
                Boolean bool = (Boolean) value;
                FragmentPresenter.toObservable(new CallbackDispatcher(2, this));
                return;
            }
            case 1: {
                Boolean bool = (Boolean) value;
                FragmentPresenter.toObservable(new CallbackDispatcher(3, this));
                return;
            }
            case 2: {
                boolean status = ((Boolean) value).booleanValue();
                if (status) {
                    ((BrowserSettingsFragment) this.activity.mvpView).setQbChecked(true);
                }
                FragmentPresenter.toObservable(new CallbackDispatcher(4, this));
                return;
            }
            case 3: {
                // Id 3, used after the checkQ9 toggle, is the only branch that schedules nothing.
                boolean status = ((Boolean) value).booleanValue();
                if (status) {
                    ((BrowserSettingsFragment) this.activity.mvpView).setQbChecked(true);
                }
                return;
            }
            default: {
                // The default branch covers id 4, created after the checkQa toggle, and any higher
                // id.
                boolean status = ((Boolean) value).booleanValue();
                if (status) {
                    ((BrowserSettingsFragment) this.activity.mvpView).setQbChecked(true);
                }
                FragmentPresenter.toObservable(new CallbackDispatcher(5, this));
                return;
            }
        }
    }

    private final void onPrepare() {
    }

    private final void onRelease() {
    }

    private final void onInit() {
    }

    private final void onStart() {
    }

    private final void onSetup() {
    }

    @Override
    public final void finish2() {
        switch (switchId) {}
    }
}
