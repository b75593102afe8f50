/*
 * Receives the Boolean result of saving the checkQh or checkQ_ setting, created as ids 0 and 1 by
 * WebsiteEditCheckListener. A true result checks the Qb control of the BrowserSettingsFragment,
 * and the callback then schedules a BrowserEventHandler follow-up whose id, 10 or 11, depends on
 * the switchId.
 */
package app.browser4;

import app.browser.main3.ResultSink;
import app.browser2.BrowserEventHandler;
import app.mvp.base.FragmentPresenter;

import com.xm.plugin_browser.ui.activity.main_website_edit.MainWebsiteEditActivity;

public final class SettingResultCallback implements ResultSink {

    public final int switchId;

    public final MainWebsiteEditActivity activity;

    public SettingResultCallback(MainWebsiteEditActivity activity, int switchId) {
        this.switchId = switchId;
        this.activity = activity;
    }

    @Override
    public final void deliver(Object value) {
        switch (switchId) {
            case 0: {
                // A false result leaves the Qb control unchanged; a null value throws
                // NullPointerException on unboxing.
                boolean status = ((Boolean) value).booleanValue();
                if (status) {
                    ((BrowserSettingsFragment) this.activity.mvpView).setQbChecked(true);
                }
                FragmentPresenter.toObservable(new BrowserEventHandler(10, this));
                return;
            }
            default: {
                // Any id other than 0 takes this branch and follows up with id 11.
                boolean status = ((Boolean) value).booleanValue();
                if (status) {
                    ((BrowserSettingsFragment) this.activity.mvpView).setQbChecked(true);
                }
                FragmentPresenter.toObservable(new BrowserEventHandler(11, this));
                return;
            }
        }
    }

    private final void onPrepare() {
    }

    private final void onRelease() {
    }

    @Override
    public final void finish2() {
        switch (switchId) {}
    }
}
