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

/**
 * Single click listener for every control on the per-site settings screen. switchId picks the
 * control. Each toggle case flips its box and then saves the new value for the domain the host
 * activity is editing, through that control's own presenter.
 */
public final class WebsiteEditCheckListener implements View.OnClickListener {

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
                // The new value is the opposite of what the box shows now. In this case the box is
                // only updated once the whitelist check below has passed.
                boolean checked = !fragment.popupCheckBox.isChecked();
                BrowserSettingsFragment settings = fragment;
                boolean blocked = checked;
                // Turning this option on for a whitelisted domain is refused with a toast, and
                // both the box and the stored value stay unchanged. Turning it off is never
                // blocked.
                if (checked && UrlWhitelist.isWhitelisted(((MainWebsiteEditActivity) settings.host).getDomain())) {
                    AppUtils.showToast(settings.fragment.getString(R.string.lc));
                } else {
                    settings.popupCheckBox.setChecked(blocked);
                    MainWebsiteEditActivity host = (MainWebsiteEditActivity) settings.host;
                    FragmentPresenter presenter = host.popupPresenter;
                    // The presenter's fields carry the request into subscribeTo: fragment holds
                    // the domain and subscription the new value. The fields are shared, so each
                    // click overwrites them before subscribing.
                    presenter.fragment = host.getDomain();
                    presenter.subscription = blocked;
                    // Only this case and case 8 clear disposable before saving.
                    presenter.disposable = false;
                    // The second argument selects the branch in SaveResultCallback: 4 lands in its
                    // default branch.
                    presenter.subscribeTo(new SaveResultCallback(host, 4), host.compositeDisposable);
                }
                break;
            }
            case 1: {
                BrowserSettingsFragment fragment = this.owner;
                // The current choice comes from the text view's tag. A missing or non-Integer tag
                // falls back to index 0.
                BrowserSettingsFragment.showSelectionMenu(fragment, fragment.fragment.getString(R.string.pl), fragment.fontSizeText.getTag() instanceof Integer ? ((Integer) fragment.fontSizeText.getTag()).intValue() : 0, new BrowserEventHandler(12, this));
                break;
            }
            case 2: {
                BrowserSettingsFragment fragment = this.owner;
                BrowserSettingsFragment.showSelectionMenu(fragment, fragment.fragment.getString(R.string.pq), fragment.versionText.getTag() instanceof Integer ? ((Integer) fragment.versionText.getTag()).intValue() : 0, new CallbackDispatcher(6, this));
                break;
            }
            case 3: {
                BrowserSettingsFragment fragment = this.owner;
                BrowserSettingsFragment.showSelectionMenu(fragment, fragment.fragment.getString(R.string.pp), fragment.aboutText.getTag() instanceof Integer ? ((Integer) fragment.aboutText.getTag()).intValue() : 0, new ActionDispatcher(8, this));
                break;
            }
            case 4: {
                ((MainWebsiteEditActivity) this.owner.host).finish();
                break;
            }
            case 5: {
                BrowserSettingsFragment fragment = this.owner;
                boolean checked = !fragment.cacheCheckBox.isChecked();
                BrowserSettingsFragment settings = fragment;
                boolean enabled = checked;
                // This case updates the view through setCacheChecked rather than calling
                // setChecked on the box.
                settings.setCacheChecked(enabled);
                MainWebsiteEditActivity host = (MainWebsiteEditActivity) settings.host;
                FragmentPresenter presenter = host.cachePresenter;
                presenter.fragment = host.getDomain();
                presenter.subscription = enabled;
                presenter.subscribeTo(new SaveResultCallback(host, 1), host.compositeDisposable);
                break;
            }
            case 6: {
                BrowserSettingsFragment fragment = this.owner;
                boolean checked = !fragment.adBlockCheckBox.isChecked();
                BrowserSettingsFragment settings = fragment;
                boolean enabled = checked;
                // The value is read from adBlockCheckBox but written back through
                // setNotificationEnabled.
                settings.setNotificationEnabled(enabled);
                MainWebsiteEditActivity host = (MainWebsiteEditActivity) settings.host;
                FragmentPresenter presenter = host.adBlockPresenter;
                presenter.fragment = host.getDomain();
                presenter.subscription = enabled;
                presenter.subscribeTo(new SettingResultCallback(host, 0), host.compositeDisposable);
                break;
            }
            case 7: {
                BrowserSettingsFragment fragment = this.owner;
                // The dialog's colour and its two animations are assigned before the final call
                // that takes the fragment.
                CustomDialog dialog = CustomDialog.a0OOoo0OOoo(new DialogContentBinder(fragment));
                dialog.a0OO000OO00 = AppContextHolder.appContext.getResources().getColor(R.color.b6);
                dialog.a00OoO00OoO();
                dialog.a00O0o00O0o = R.anim.q;
                dialog.a0O0oO0O0oO = R.anim.r;
                dialog.a0Oooo0Oooo(fragment.fragment);
                break;
            }
            case 8: {
                BrowserSettingsFragment fragment = this.owner;
                boolean checked = !fragment.historyCheckBox.isChecked();
                fragment.historyCheckBox.setChecked(checked);
                MainWebsiteEditActivity host = (MainWebsiteEditActivity) fragment.host;
                FragmentPresenter presenter = host.historyPresenter;
                presenter.fragment = host.getDomain();
                presenter.subscription = checked;
                presenter.disposable = false;
                // Id 1 selects ListLoadCallback's case 1, which adds a follow-up step after the
                // checkbox update.
                presenter.subscribeTo(new ListLoadCallback(host, 1), host.compositeDisposable);
                break;
            }
            case 9: {
                BrowserSettingsFragment fragment = this.owner;
                boolean checked = !fragment.javascriptCheckBox.isChecked();
                fragment.javascriptCheckBox.setChecked(checked);
                MainWebsiteEditActivity host = (MainWebsiteEditActivity) fragment.host;
                FragmentPresenter presenter = host.javascriptPresenter;
                presenter.fragment = host.getDomain();
                presenter.subscription = checked;
                presenter.subscribeTo(new SaveResultCallback(host, 2), host.compositeDisposable);
                break;
            }
            case 10: {
                BrowserSettingsFragment fragment = this.owner;
                boolean checked = !fragment.saveFormCheckBox.isChecked();
                fragment.saveFormCheckBox.setChecked(checked);
                MainWebsiteEditActivity host = (MainWebsiteEditActivity) fragment.host;
                FragmentPresenter presenter = host.saveFormPresenter;
                presenter.fragment = host.getDomain();
                presenter.subscription = checked;
                presenter.subscribeTo(new SettingResultCallback(host, 1), host.compositeDisposable);
                break;
            }
            case 11: {
                BrowserSettingsFragment fragment = this.owner;
                boolean checked = !fragment.imageCheckBox.isChecked();
                fragment.imageCheckBox.setChecked(checked);
                MainWebsiteEditActivity host = (MainWebsiteEditActivity) fragment.host;
                FragmentPresenter presenter = host.imagePresenter;
                presenter.fragment = host.getDomain();
                presenter.subscription = checked;
                presenter.subscribeTo(new SaveResultCallback(host, 3), host.compositeDisposable);
                break;
            }
            // Any switchId of 12 or above also ends up here and toggles fullscreen.
            default: {
                BrowserSettingsFragment fragment = this.owner;
                boolean checked = !fragment.fullscreenCheckBox.isChecked();
                BrowserSettingsFragment settings = fragment;
                boolean enabled = checked;
                settings.fullscreenCheckBox.setChecked(enabled);
                MainWebsiteEditActivity host = (MainWebsiteEditActivity) settings.host;
                FragmentPresenter presenter = host.fullscreenPresenter;
                presenter.fragment = host.getDomain();
                presenter.subscription = enabled;
                presenter.subscribeTo(new ListLoadCallback(host, 2), host.compositeDisposable);
                break;
            }
        }
    }
}
