/*
 * Handles a tap on one of the five action rows of a link dialog that DialogConfigListener wires
 * up. The index chooses the action applied to the stored URL: open it in the page, start one of
 * two custom-tab tasks, copy it, or share it. Every branch dismisses the dialog after acting.
 */
package app.browser.host;

import task.ActivityRunnable;

import app.mvp.base.FragmentPresenter;
import app.util2.AppUtils;
import app.browser.main.BrowserTask;

import android.view.View;

import com.mingzhisoft.browser.R;
import com.pelratia.common_lib.Widget.XMCustomDialog;
import com.xm.plugin_browser.ui.activity.main_custom_tab.MainCustomTabActivity;
import com.xm.xmvpbase.basemvp.BaseMvpActivity;

public final class DialogClickListener implements View.OnClickListener {
    public final DialogConfigListener config;
    public final XMCustomDialog dialog;
    /**
     * Values 0 to 3 pick the first four branches; 4, like any other value, reaches the default
     * branch.
     */
    public final int index;

    public DialogClickListener(DialogConfigListener dialogConfigListener, XMCustomDialog xMCustomDialog, int i) {
        this.index = i;
        this.config = dialogConfigListener;
        this.dialog = xMCustomDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                DialogConfigListener dialogConfigListener = this.config;
                // Opens the URL in the host fragment's own WebView instead of a new screen.
                dialogConfigListener.host.webView.loadUrl(dialogConfigListener.url);
                this.dialog.dismiss();
                return;
            case 1:
                DialogConfigListener dialogConfigListener2 = this.config;
                // The host fragment's view must be a MainCustomTabActivity, or the later cast
                // throws before the dialog is dismissed.
                BrowserBridge browserBridge = (BrowserBridge) dialogConfigListener2.host.view;
                String str = dialogConfigListener2.url;
                MainCustomTabActivity mainCustomTabActivity = (MainCustomTabActivity) browserBridge;
                FragmentPresenter.toObservable(new ActivityRunnable(mainCustomTabActivity, str, 7));
                this.dialog.dismiss();
                return;
            case 2:
                DialogConfigListener dialogConfigListener5 = this.config;
                BrowserFragment browserFragment = dialogConfigListener5.host;
                BaseMvpActivity activity = browserFragment.activity;
                String str4 = dialogConfigListener5.url;
                // The URL fills both text arguments of the clipboard call, and the toast confirms
                // with string ml.
                AppUtils.copyToClipboard(activity, str4, str4);
                AppUtils.showToast(browserFragment.activity.getResources().getString(R.string.ml));
                this.dialog.dismiss();
                return;
            case 3:
                DialogConfigListener dialogConfigListener3 = this.config;
                BaseMvpActivity baseMvpActivity = dialogConfigListener3.host.activity;
                String str2 = dialogConfigListener3.url;
                AppUtils.shareText(baseMvpActivity, str2, str2);
                this.dialog.dismiss();
                return;
            default:
                DialogConfigListener dialogConfigListener4 = this.config;
                BrowserBridge browserBridge2 = (BrowserBridge) dialogConfigListener4.host.view;
                String str3 = dialogConfigListener4.url;
                MainCustomTabActivity mainCustomTabActivity2 = (MainCustomTabActivity) browserBridge2;
                // Same route as index 1, but through a BrowserTask with code 16 instead of an
                // ActivityRunnable with code 7.
                FragmentPresenter.toObservable(new BrowserTask(16, mainCustomTabActivity2, str3));
                this.dialog.dismiss();
                return;
        }
    }
}
