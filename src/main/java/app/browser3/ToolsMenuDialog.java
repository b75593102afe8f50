/*
 * Inflates the tools menu, stores its row views in fields, and marks the desktop, no-picture and
 * full-screen entries with the accent colour when the matching MMKV flag is true. Each action row
 * gets its own MenuItemClickListener, built with this dialog and a code from 0 to 6 that
 * MenuItemClickListener switches on. topBarFragment is public because those listeners reach the
 * fragment through it. Two views, vc and dismissLayout, only dismiss the dialog.
 */
package app.browser3;

import app.dialog2.DismissClickListener;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;

public final class ToolsMenuDialog extends OnBindView<CustomDialog> {

    public final BrowserTopBarFragment topBarFragment;

    /**
     * The layout fields are assigned only in onBind and stay null until the dialog has been bound.
     */
    public LinearLayout otherSettingsLayout;

    public RelativeLayout dismissLayout;

    public LinearLayout reloadLayout;

    public LinearLayout backLayout;

    public LinearLayout searchLayout;

    public LinearLayout fullScreenLayout;

    public LinearLayout settingsLayout;

    public LinearLayout pageReadyLayout;

    public ToolsMenuDialog(BrowserTopBarFragment browserTopBarFragment) {
        super(R.layout.d7);
        this.topBarFragment = browserTopBarFragment;
    }

    @Override
    public final void onBind(CustomDialog baseDialog, View view) {
        CustomDialog customDialog = (CustomDialog) baseDialog;
        BrowserTopBarFragment browserTopBarFragment = this.topBarFragment;
        view.findViewById(R.id.vc).setOnClickListener(new DismissClickListener(customDialog, 20));
        this.dismissLayout = (RelativeLayout) view.findViewById(R.id.mk);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.o7);
        RelativeLayout relativeLayout2 = (RelativeLayout) view.findViewById(R.id.nb);
        this.otherSettingsLayout = (LinearLayout) view.findViewById(R.id.k0);
        this.reloadLayout = (LinearLayout) view.findViewById(R.id.jo);
        this.backLayout = (LinearLayout) view.findViewById(R.id.k3);
        this.searchLayout = (LinearLayout) view.findViewById(R.id.jy);
        this.fullScreenLayout = (LinearLayout) view.findViewById(R.id.jq);
        this.settingsLayout = (LinearLayout) view.findViewById(R.id.jh);
        this.pageReadyLayout = (LinearLayout) view.findViewById(R.id.je);
        // Flags are read once at bind time, so changing them while the menu is open does not
        // recolour it. The full-screen toggle dismisses the menu first, so the next open shows the
        // new state.
        if (MMKV.defaultMMKV().decodeBool("TOOLS_DESKTOP", false)) {
            ((ImageView) view.findViewById(R.id.hb)).setBackgroundTintList(ColorStateList.valueOf(browserTopBarFragment.activity.getResources().getColor(com.bytedance.gromore.R.color.colorAccent)));
            ((TextView) view.findViewById(R.id.se)).setTextColor(browserTopBarFragment.activity.getResources().getColor(com.bytedance.gromore.R.color.colorAccent));
        }
        if (MMKV.defaultMMKV().decodeBool("TOOLS_NO_PIC", false)) {
            ((ImageView) view.findViewById(R.id.i6)).setBackgroundTintList(ColorStateList.valueOf(browserTopBarFragment.activity.getResources().getColor(com.bytedance.gromore.R.color.colorAccent)));
            ((TextView) view.findViewById(R.id.td)).setTextColor(browserTopBarFragment.activity.getResources().getColor(com.bytedance.gromore.R.color.colorAccent));
        }
        if (MMKV.defaultMMKV().decodeBool("TOOLS_FULL_SCREEN", false)) {
            ((ImageView) view.findViewById(R.id.hj)).setBackgroundTintList(ColorStateList.valueOf(browserTopBarFragment.activity.getResources().getColor(com.bytedance.gromore.R.color.colorAccent)));
            ((TextView) view.findViewById(R.id.ss)).setTextColor(browserTopBarFragment.activity.getResources().getColor(com.bytedance.gromore.R.color.colorAccent));
        }
        // Codes: 0 settings, 1 other settings, 2 reload, 3 back, 4 search, 5 full-screen toggle,
        // and 6, which falls to the default onPageReady branch.
        this.settingsLayout.setOnClickListener(new MenuItemClickListener(this, customDialog, 0));
        this.dismissLayout.setOnClickListener(new DismissClickListener(customDialog, 21));
        this.otherSettingsLayout.setOnClickListener(new MenuItemClickListener(this, customDialog, 1));
        this.reloadLayout.setOnClickListener(new MenuItemClickListener(this, customDialog, 2));
        this.backLayout.setOnClickListener(new MenuItemClickListener(this, customDialog, 3));
        this.searchLayout.setOnClickListener(new MenuItemClickListener(this, customDialog, 4));
        this.fullScreenLayout.setOnClickListener(new MenuItemClickListener(this, customDialog, 5));
        this.pageReadyLayout.setOnClickListener(new MenuItemClickListener(this, customDialog, 6));
    }
}
