/*
 * Handles a tap on one option of a custom dialog and picks the action from the type value fixed at
 * construction. Each action reads the url, title or text stored on the configurator and reaches
 * the page host through it. It then loads a value into the host's web view, hands a job to
 * BrowserTask, copies to the clipboard with a toast, or shares the value as text. Every branch,
 * the default included, dismisses the dialog afterwards.
 */
package app.browser.host;

import task.ActivityRunnable;

import android.view.View;

import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.XMCustomDialog;
import com.xm.plugin_browser.ui.activity.main_custom_tab.MainCustomTabActivity;
import com.xm.xmvpbase.basemvp.BaseMvpActivity;

import app.util2.AppUtils;

import app.browser.main.BrowserTask;


public final class DialogOptionClickListener implements android.view.View.OnClickListener {
    // Selects which dialog option this listener handles
    public final int type;
    /**
     * Supplies the url, title and text strings, and the host whose web view, view and activity
     * each action uses.
     */
    public final DialogViewConfigurator configurator;
    /**
     * Dismissed at the end of every branch, so a single tap closes the dialog whatever the action.
     */
    public final XMCustomDialog dialog;

    public DialogOptionClickListener(DialogViewConfigurator dialogViewConfigurator, XMCustomDialog dialog, int i) {
        this.type = i;
        this.configurator = dialogViewConfigurator;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        BaseMvpActivity baseMvpActivity;
        switch (this.type) {
            case 0:
                this.configurator.host.webView.loadUrl(this.configurator.url);
                this.dialog.dismiss();
                return;
            case 1:
                this.configurator.host.webView.loadUrl(this.configurator.title);
                this.dialog.dismiss();
                return;
            case 2: {
                // The host view must be a MainCustomTabActivity; any other view makes this cast
                // throw ClassCastException before the task is created.
                MainCustomTabActivity activity = (MainCustomTabActivity) this.configurator.host.view;
                BrowserTask.execute(new ActivityRunnable(activity, this.configurator.title, 7));
                this.dialog.dismiss();
                return;
            }
            case 3:
                // Cases 3, 6 and 7 differ only in the string they copy (title, text, url). Each
                // passes that string as both arguments and then shows the same string resource as
                // a toast.
                AppUtils.copyToClipboard(this.configurator.host.activity, this.configurator.title, this.configurator.title);
                AppUtils.showToast(this.configurator.host.activity.getResources().getString(R.string.ml));
                this.dialog.dismiss();
                return;
            case 4:
                AppUtils.shareText(this.configurator.host.activity, this.configurator.title, this.configurator.title);
                this.dialog.dismiss();
                return;
            case 5: {
                MainCustomTabActivity activity = (MainCustomTabActivity) this.configurator.host.view;
                BrowserTask.execute(new BrowserTask(16, activity, this.configurator.title));
                this.dialog.dismiss();
                return;
            }
            case 6:
                AppUtils.copyToClipboard(this.configurator.host.activity, this.configurator.text, this.configurator.text);
                AppUtils.showToast(this.configurator.host.activity.getResources().getString(R.string.ml));
                this.dialog.dismiss();
                return;
            case 7:
                AppUtils.copyToClipboard(this.configurator.host.activity, this.configurator.url, this.configurator.url);
                AppUtils.showToast(this.configurator.host.activity.getResources().getString(R.string.ml));
                this.dialog.dismiss();
                return;
            default:
                // Any type other than 0 through 7, such as 8 or -1, lands here and shares the url
                // as text.
                baseMvpActivity = this.configurator.host.activity;
                DialogViewConfigurator dialogViewConfigurator = this.configurator;
                AppUtils.shareText(baseMvpActivity, dialogViewConfigurator.url, dialogViewConfigurator.url);
                this.dialog.dismiss();
                return;
        }
    }
}
