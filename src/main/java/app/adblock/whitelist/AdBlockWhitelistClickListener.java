/*
 * Handles taps on the whitelist screen's header, with the action fixed at construction. Type 0
 * finishes the activity behind the fragment's view, and any other value shows a help dialog with
 * animations over the fragment's activity.
 */
package app.adblock.whitelist;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_ad_block_whitelist.MainAdBlockWhitelistActivity;

import app.browser.dialog.DialogContentBinder;

public final class AdBlockWhitelistClickListener implements View.OnClickListener {
    /**
     * AdBlockWhitelistFragment uses 0 for the back layout and 1 for the help layout. The switch
     * below sends every non-zero value to the dialog.
     */
    public final int type;
    public final AdBlockWhitelistFragment fragment;

    public AdBlockWhitelistClickListener(AdBlockWhitelistFragment adBlockWhitelistFragment, int i) {
        this.type = i;
        this.fragment = adBlockWhitelistFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        AdBlockWhitelistFragment adBlockWhitelistFragment = this.fragment;
        switch (i) {
            case 0:
                ((MainAdBlockWhitelistActivity) ((WhitelistCallbacks) adBlockWhitelistFragment.view)).finish();
                return;
            default:
                // DialogContentBinder is given the fragment so the dialog content can draw on it.
                // The mask colour comes from the fragment's activity resources.
                CustomDialog customDialog = CustomDialog.build(new DialogContentBinder(adBlockWhitelistFragment));
                customDialog.setMaskColor(adBlockWhitelistFragment.activity.getResources().getColor(R.color.b6));
                // refreshUI runs after the mask colour is set and before the animations are
                // assigned and the dialog is shown.
                customDialog.refreshUI();
                customDialog.setEnterAnimResId(R.anim.q);
                customDialog.setExitAnimResId(R.anim.r);
                customDialog.show(adBlockWhitelistFragment.activity);
                return;
        }
    }
}
