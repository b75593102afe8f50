package app.adblock.whitelist;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_ad_block_whitelist.MainAdBlockWhitelistActivity;

import app.browser.dialog.DialogContentBinder;

/**
 * Type 0 closes the hosting activity; any other type shows a CustomDialog over the fragment's
 * activity.
 */
public final class AdBlockWhitelistClickListener implements View.OnClickListener {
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
                CustomDialog customDialog = CustomDialog.a0OOoo0OOoo(new DialogContentBinder(adBlockWhitelistFragment));
                customDialog.a0OO000OO00 = adBlockWhitelistFragment.activity.getResources().getColor(R.color.b6);
                customDialog.a00OoO00OoO();
                customDialog.a00O0o00O0o = R.anim.q;
                customDialog.a0O0oO0O0oO = R.anim.r;
                customDialog.a0Oooo0Oooo(adBlockWhitelistFragment.activity);
                return;
        }
    }
}
