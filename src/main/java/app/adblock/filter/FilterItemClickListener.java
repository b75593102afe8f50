package app.adblock.filter;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_ad_block_filter.MainAdBlockFilterActivity;

import app.browser.dialog.DialogContentBinder;

/**
 * One listener class serves several views. The position value picks the action, so each view must
 * be given its own index.
 */
public final class FilterItemClickListener implements View.OnClickListener {
    public final int position;
    public final AdBlockFilterFragment fragment;
    
    public FilterItemClickListener(AdBlockFilterFragment fragment, int position) {
        this.position=position;
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v){
        // Position 0 closes the screen. Every other value opens the dialog.
        switch (position){
            case 0:
                ((MainAdBlockFilterActivity)fragment.view).finish();
                break;
            // dialogLayout
            default:{
                CustomDialog customDialog = CustomDialog.a0OOoo0OOoo(new DialogContentBinder(fragment));
                customDialog.a0OO000OO00 = fragment.activity.getResources().getColor(R.color.b6);
                customDialog.a00OoO00OoO();
                customDialog.a00O0o00O0o = R.anim.q;
                customDialog.a0O0oO0O0oO = R.anim.r;
                customDialog.a0Oooo0Oooo(fragment.activity);
            }break;
        }
    }
}
