/*
 * Handles taps on the subscription screen's header. The type chosen at construction decides the
 * action: type 0 closes the activity behind the fragment's view, and any other value opens a help
 * dialog over the fragment's activity.
 */
package app.adblock.subscription;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_ad_block_subscription.MainAdBlockSubscriptionActivity;

import app.browser.dialog.DialogContentBinder;

public final class SubscriptionClickListener implements View.OnClickListener {
    /**
     * Picks the action in onClick. SubscriptionFragment passes 0 for the back layout and 1 for the
     * help layout.
     */
    public final int type;
    public final SubscriptionFragment fragment;

    public SubscriptionClickListener(SubscriptionFragment subscriptionFragment, int i) {
        this.type = i;
        this.fragment = subscriptionFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        SubscriptionFragment subscriptionFragment = this.fragment;
        switch (i) {
            case 0:
                ((MainAdBlockSubscriptionActivity) ((SubscriptionCallbacks) subscriptionFragment.view)).finish();
                return;
            default:
                // Any type other than 0 lands here, so type 1 and every other value show the same
                // dialog. DialogContentBinder gets the fragment to fill the dialog's content.
                CustomDialog customDialog = CustomDialog.build(new DialogContentBinder(subscriptionFragment));
                customDialog.setMaskColor(subscriptionFragment.activity.getResources().getColor(R.color.b6));
                // refreshUI runs after the mask colour is set, so the dialog is redrawn with the
                // new colour before the animations are assigned and it is shown.
                customDialog.refreshUI();
                customDialog.setEnterAnimResId(R.anim.q);
                customDialog.setExitAnimResId(R.anim.r);
                customDialog.show(subscriptionFragment.activity);
                return;
        }
    }
}
