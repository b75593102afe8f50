/*
 * Receives asynchronous results for the per-domain settings screen and applies them to the
 * BrowserSettingsFragment held as the activity's mvpView. The switchId given at construction picks
 * the branch. Id 0 fills every control from a loaded list of WebsiteItem records. Other ids take a
 * Boolean save result and check the Qb control when it is true, and id 1 also schedules a
 * follow-up ActionDispatcher. WebsiteEditCheckListener creates ids 1 and 2 after toggling checkQ5
 * and checkQ8.
 */
package app.browser4;

import android.view.View;

import model.WebsiteItem;
import app.browser.host.ActionDispatcher;
import app.browser.main3.ResultSink;
import app.mvp.base.FragmentPresenter;

import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_website_edit.MainWebsiteEditActivity;

import java.util.List;

public final class ListLoadCallback implements ResultSink {

    /**
     * Fixed at construction and selects the branch deliver runs; every id other than 0 and 1 takes
     * the default path.
     */
    public final int switchId;

    /**
     * Host whose mvpView is cast to BrowserSettingsFragment on every update, so that view must be
     * of that type or deliver throws ClassCastException.
     */
    public final MainWebsiteEditActivity activity;

    public ListLoadCallback(MainWebsiteEditActivity activity, int switchId) {
        this.switchId = switchId;
        this.activity = activity;
    }

    @Override
    public final void deliver(Object value) {
        switch (switchId) {
            case 0: {
                // Id 0 expects a non-null List; a null value makes the size check throw
                // NullPointerException.
                List list = (List) value;
                if (list.size() < 1) {
                    // No stored settings for this domain: reset every control to its default
                    Object[] objArr = new Object[1];
                    objArr[0] = this.activity.getDomain();
                    ((BrowserSettingsFragment) this.activity.mvpView).textUm.setText(((BrowserSettingsFragment) this.activity.mvpView).activity.getString(R.string.pv, objArr));
                    ((BrowserSettingsFragment) this.activity.mvpView).setQbChecked(false);
                    ((BrowserSettingsFragment) this.activity.mvpView).setQhChecked(false);
                    ((BrowserSettingsFragment) this.activity.mvpView).checkQ5.setChecked(false);
                    ((BrowserSettingsFragment) this.activity.mvpView).checkQ7.setChecked(false);
                    ((BrowserSettingsFragment) this.activity.mvpView).checkQ_.setChecked(false);
                    ((BrowserSettingsFragment) this.activity.mvpView).checkQ9.setChecked(false);
                    ((BrowserSettingsFragment) this.activity.mvpView).checkQ8.setChecked(false);
                    ((BrowserSettingsFragment) this.activity.mvpView).checkQa.setChecked(false);
                    ((BrowserSettingsFragment) this.activity.mvpView).setOptionText(((BrowserSettingsFragment) this.activity.mvpView).textRx, 0);
                    ((BrowserSettingsFragment) this.activity.mvpView).setOptionText(((BrowserSettingsFragment) this.activity.mvpView).textT1, 0);
                    ((BrowserSettingsFragment) this.activity.mvpView).setOptionText(((BrowserSettingsFragment) this.activity.mvpView).textSy, 0);
                    ((BrowserSettingsFragment) this.activity.mvpView).scrollView.setVisibility(View.VISIBLE);
                } else {
                    // Only the first record is used and any further entries are ignored; the
                    // header text takes the record's own domain rather than the activity's.
                    Object[] objArr2 = new Object[1];
                    // Example: a record with popups true and cameraDecision 2 checks the Qb
                    // control through setQbChecked and passes 2 to setOptionText for textRx.
                    WebsiteItem item = (WebsiteItem) list.get(0);
                    objArr2[0] = item.domain;
                    ((BrowserSettingsFragment) this.activity.mvpView).textUm.setText(((BrowserSettingsFragment) this.activity.mvpView).activity.getString(R.string.pv, objArr2));
                    ((BrowserSettingsFragment) this.activity.mvpView).setQbChecked(item.popups);
                    ((BrowserSettingsFragment) this.activity.mvpView).setQhChecked(item.notifications);
                    ((BrowserSettingsFragment) this.activity.mvpView).checkQ5.setChecked(item.downloads);
                    ((BrowserSettingsFragment) this.activity.mvpView).checkQ7.setChecked(item.storage);
                    ((BrowserSettingsFragment) this.activity.mvpView).checkQ_.setChecked(item.autoplay);
                    ((BrowserSettingsFragment) this.activity.mvpView).checkQ9.setChecked(item.javascript);
                    ((BrowserSettingsFragment) this.activity.mvpView).checkQ8.setChecked(item.clipboard);
                    ((BrowserSettingsFragment) this.activity.mvpView).checkQa.setChecked(item.sensors);
                    ((BrowserSettingsFragment) this.activity.mvpView).setOptionText(((BrowserSettingsFragment) this.activity.mvpView).textRx, item.cameraDecision);
                    ((BrowserSettingsFragment) this.activity.mvpView).setOptionText(((BrowserSettingsFragment) this.activity.mvpView).textT1, item.microphoneDecision);
                    ((BrowserSettingsFragment) this.activity.mvpView).setOptionText(((BrowserSettingsFragment) this.activity.mvpView).textSy, item.locationDecision);
                    ((BrowserSettingsFragment) this.activity.mvpView).scrollView.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 1: {
                // A null value fails on unboxing with NullPointerException; a false result leaves
                // the Qb control as it is, since nothing here unchecks it.
                boolean status = ((Boolean) value).booleanValue();
                if (status) {
                    ((BrowserSettingsFragment) this.activity.mvpView).setQbChecked(true);
                }
                // After the check-state update, id 1 hands an ActionDispatcher with id 7, built
                // around this callback, to FragmentPresenter.toObservable as a follow-up step.
                FragmentPresenter.toObservable(new ActionDispatcher(7, this));
                return;
            }
            default: {
                // Default branch, used for id 2 and any other id: it handles the Boolean the same
                // way as id 1 but schedules nothing further.
                boolean status = ((Boolean) value).booleanValue();
                if (status) {
                    ((BrowserSettingsFragment) this.activity.mvpView).setQbChecked(true);
                }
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

    @Override
    public final void finish2() {
        // The switch has no cases for any id, so finish2 has no effect.
        switch (switchId) {}
    }
}
