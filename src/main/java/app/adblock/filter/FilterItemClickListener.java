/*
 * Handles clicks on the filter screen's fixed rows, choosing the action from the index fixed at
 * construction. Index 0 finishes the host activity, and every other value builds a CustomDialog,
 * binds its content through DialogContentBinder and shows it over the fragment's activity.
 */
package app.adblock.filter;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.ui.activity.main_ad_block_filter.MainAdBlockFilterActivity;

import app.browser.dialog.DialogContentBinder;

public final class FilterItemClickListener implements View.OnClickListener {
    public final int position;
    public final AdBlockFilterFragment fragment;
    
    public FilterItemClickListener(AdBlockFilterFragment fragment, int position) {
        this.position=position;
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v){
        // Case 0 casts fragment.view to MainAdBlockFilterActivity, so it throws ClassCastException
        // if the host is any other type.
        switch (position){
            case 0:
                ((MainAdBlockFilterActivity)fragment.view).finish();
                break;
            // dialogLayout
            default:{
                // Each click builds a new dialog instance, so opening it twice gives two dialogs
                // rather than reusing one.
                CustomDialog customDialog = CustomDialog.build(new DialogContentBinder(fragment));
                customDialog.setMaskColor(fragment.activity.getResources().getColor(R.color.b6));
                customDialog.refreshUI();
                customDialog.setEnterAnimResId(R.anim.q);
                customDialog.setExitAnimResId(R.anim.r);
                customDialog.show(fragment.activity);
            }break;
        }
    }
}
