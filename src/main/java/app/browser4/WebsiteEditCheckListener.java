/*
 * Handles clicks on the per-domain settings screen, with one instance per control and the switchId
 * fixed at construction choosing the action. Toggle cases read a checkbox, show the flipped state
 * at once, load the domain and new value into one of the host activity's presenters, and subscribe
 * a result callback through the host's compositeDisposable. That callback later receives the save
 * result. Other cases open an option menu for one of three entries, show a dialog, or close the
 * activity.
 */
package app.browser4;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_website_edit.MainWebsiteEditActivity;

import app.browser.dialog.DialogContentBinder;
import app.browser.host.ActionDispatcher;
import app.browser2.BrowserEventHandler;
import app.browser5.UrlWhitelist;
import app.callback.CallbackDispatcher;
import app.core.AppContextHolder;
import app.mvp.base.FragmentPresenter;
import app.util2.AppUtils;

public final class WebsiteEditCheckListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; ids 0 to 11 have their own cases, and any other value runs
     * the checkQ8 toggle.
     */
    public final int switchId;
    public final BrowserSettingsFragment owner;

    public WebsiteEditCheckListener(BrowserSettingsFragment owner, int switchId) {
        this.switchId = switchId;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (switchId) {
            case 0: {
                BrowserSettingsFragment fragment = this.owner;
                boolean checked = !fragment.checkQa.isChecked();
                BrowserSettingsFragment settings = fragment;
                boolean blocked = checked;
                // Only turning the box on is checked against UrlWhitelist. For a whitelisted
                // domain a toast is shown and the box and stored value stay as they were; turning
                // it off always goes through.
                if (checked && UrlWhitelist.isWhitelisted(((MainWebsiteEditActivity) settings.activity).getDomain())) {
                    AppUtils.showToast(settings.activity.getString(R.string.lc));
                } else {
                    settings.checkQa.setChecked(blocked);
                    MainWebsiteEditActivity host = (MainWebsiteEditActivity) settings.activity;
                    // The presenters are fields of the host, so each click overwrites the domain
                    // and value left by an earlier one before subscribing again.
                    FragmentPresenter presenter = host.popupPresenter;
                    presenter.fragment = host.getDomain();
                    presenter.subscription = blocked;
                    presenter.disposable = false;
                    // Id 4 falls to the default branch of SaveResultCallback, which checks the Qb
                    // control on a true result and schedules a CallbackDispatcher with id 5.
                    presenter.subscribeTo(new SaveResultCallback(host, 4), host.compositeDisposable);
                }
                break;
            }
            case 1: {
                BrowserSettingsFragment fragment = this.owner;
                // The current choice is the label's tag when it holds an Integer and 0 otherwise.
                // For example, a null tag opens the menu at 0 and a tag of 2 opens it at 2; the
                // BrowserEventHandler is passed as the menu callback.
                BrowserSettingsFragment.showOptionMenu(fragment, fragment.activity.getString(R.string.pl), fragment.textRx.getTag() instanceof Integer ? ((Integer) fragment.textRx.getTag()).intValue() : 0, new BrowserEventHandler(12, this));
                break;
            }
            case 2: {
                BrowserSettingsFragment fragment = this.owner;
                // Uses the same tag-to-index rule as case 1, for textT1, with a CallbackDispatcher
                // as the callback.
                BrowserSettingsFragment.showOptionMenu(fragment, fragment.activity.getString(R.string.pq), fragment.textT1.getTag() instanceof Integer ? ((Integer) fragment.textT1.getTag()).intValue() : 0, new CallbackDispatcher(6, this));
                break;
            }
            case 3: {
                BrowserSettingsFragment fragment = this.owner;
                // Uses the same rule again for textSy, with an ActionDispatcher as the callback.
                BrowserSettingsFragment.showOptionMenu(fragment, fragment.activity.getString(R.string.pp), fragment.textSy.getTag() instanceof Integer ? ((Integer) fragment.textSy.getTag()).intValue() : 0, new ActionDispatcher(8, this));
                break;
            }
            case 4: {
                ((MainWebsiteEditActivity) this.owner.activity).finish();
                break;
            }
            case 5: {
                BrowserSettingsFragment fragment = this.owner;
                boolean checked = !fragment.checkQb.isChecked();
                BrowserSettingsFragment settings = fragment;
                boolean enabled = checked;
                // This case updates the view through setQbChecked rather than calling
                // setChecked on the box.
                settings.setQbChecked(enabled);
                // Unlike cases 0 and 8, this case leaves the presenter's disposable field as it
                // was.
                MainWebsiteEditActivity host = (MainWebsiteEditActivity) settings.activity;
                FragmentPresenter presenter = host.cachePresenter;
                presenter.fragment = host.getDomain();
                presenter.subscription = enabled;
                presenter.subscribeTo(new SaveResultCallback(host, 1), host.compositeDisposable);
                break;
            }
            case 6: {
                BrowserSettingsFragment fragment = this.owner;
                boolean checked = !fragment.checkQh.isChecked();
                BrowserSettingsFragment settings = fragment;
                boolean enabled = checked;
                // The value is read from checkQh but written back through
                // setQhChecked.
                settings.setQhChecked(enabled);
                MainWebsiteEditActivity host = (MainWebsiteEditActivity) settings.activity;
                FragmentPresenter presenter = host.adBlockPresenter;
                presenter.fragment = host.getDomain();
                presenter.subscription = enabled;
                // SettingResultCallback id 0 checks the Qb control on a true result and then
                // schedules a BrowserEventHandler with id 10.
                presenter.subscribeTo(new SettingResultCallback(host, 0), host.compositeDisposable);
                break;
            }
            case 7: {
                BrowserSettingsFragment fragment = this.owner;
                // DialogContentBinder binds the dialog content using this fragment. The mask
                // colour is read from the application context held in AppContextHolder, and the
                // enter and exit animations are set before show attaches the dialog to the
                // fragment's activity.
                CustomDialog dialog = CustomDialog.build(new DialogContentBinder(fragment));
                dialog.setMaskColor(AppContextHolder.appContext.getResources().getColor(R.color.b6));
                dialog.refreshUI();
                dialog.setEnterAnimResId(R.anim.q);
                dialog.setExitAnimResId(R.anim.r);
                dialog.show(fragment.activity);
                break;
            }
            case 8: {
                BrowserSettingsFragment fragment = this.owner;
                // Cases 8 to 11 and the default share one pattern: flip the box, then save through
                // a presenter that differs per case.
                boolean checked = !fragment.checkQ5.isChecked();
                fragment.checkQ5.setChecked(checked);
                MainWebsiteEditActivity host = (MainWebsiteEditActivity) fragment.activity;
                FragmentPresenter presenter = host.historyPresenter;
                presenter.fragment = host.getDomain();
                presenter.subscription = checked;
                presenter.disposable = false;
                // ListLoadCallback id 1 schedules an ActionDispatcher with id 7 after handling the
                // result.
                presenter.subscribeTo(new ListLoadCallback(host, 1), host.compositeDisposable);
                break;
            }
            case 9: {
                BrowserSettingsFragment fragment = this.owner;
                boolean checked = !fragment.checkQ7.isChecked();
                fragment.checkQ7.setChecked(checked);
                MainWebsiteEditActivity host = (MainWebsiteEditActivity) fragment.activity;
                FragmentPresenter presenter = host.javascriptPresenter;
                presenter.fragment = host.getDomain();
                presenter.subscription = checked;
                // SaveResultCallback id 2 follows up with CallbackDispatcher id 4, whereas id 3 in
                // case 11 schedules nothing.
                presenter.subscribeTo(new SaveResultCallback(host, 2), host.compositeDisposable);
                break;
            }
            case 10: {
                BrowserSettingsFragment fragment = this.owner;
                boolean checked = !fragment.checkQ_.isChecked();
                fragment.checkQ_.setChecked(checked);
                MainWebsiteEditActivity host = (MainWebsiteEditActivity) fragment.activity;
                FragmentPresenter presenter = host.saveFormPresenter;
                presenter.fragment = host.getDomain();
                presenter.subscription = checked;
                // Id 1 reaches the default branch of SettingResultCallback, which follows up with
                // BrowserEventHandler id 11.
                presenter.subscribeTo(new SettingResultCallback(host, 1), host.compositeDisposable);
                break;
            }
            case 11: {
                BrowserSettingsFragment fragment = this.owner;
                boolean checked = !fragment.checkQ9.isChecked();
                fragment.checkQ9.setChecked(checked);
                MainWebsiteEditActivity host = (MainWebsiteEditActivity) fragment.activity;
                FragmentPresenter presenter = host.imagePresenter;
                presenter.fragment = host.getDomain();
                presenter.subscription = checked;
                presenter.subscribeTo(new SaveResultCallback(host, 3), host.compositeDisposable);
                break;
            }
            default: {
                // Reached for id 12 or any id outside 0 to 11; ListLoadCallback id 2 only updates
                // the Qb control and schedules nothing.
                BrowserSettingsFragment fragment = this.owner;
                boolean checked = !fragment.checkQ8.isChecked();
                BrowserSettingsFragment settings = fragment;
                boolean enabled = checked;
                settings.checkQ8.setChecked(enabled);
                MainWebsiteEditActivity host = (MainWebsiteEditActivity) settings.activity;
                FragmentPresenter presenter = host.fullscreenPresenter;
                presenter.fragment = host.getDomain();
                presenter.subscription = enabled;
                presenter.subscribeTo(new ListLoadCallback(host, 2), host.compositeDisposable);
                break;
            }
        }
    }
}
