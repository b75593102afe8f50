/*
 * Fills the menu dialog each time it binds. It looks up the rows in the inflated layout, tints
 * rows with the accent colour to show the current state, and gives every row a click handler.
 * Nothing is changed here; the code only reads state: whether the current page URL has an index
 * above zero in SiteSettingsStore, the SETTINGS_GHOST_MODE flag in MMKV, whether the current
 * domain is reserved with an entry or with a blank value, and the tools dark-mode value. Each
 * MenuClickListener gets this object, the dialog and a row index, and the row actions run there.
 */
package app.browser3;

import app.dialog2.DismissClickListener;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.a000OOo000OOo_2;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;

import app.core.AppContextHolder;
import app.site.SiteSettingsStore;

import app.browser5.DomainUtils;

public final class BrowserMenuDialog extends OnBindView<CustomDialog> {
    /**
     * Row fields stay null until onBind runs, and all of them are assigned before any listener is
     * attached to them.
     */
    public LinearLayout bottomMenuRow;
    public LinearLayout bookmarkRow;
    public RelativeLayout closeTabRow;
    public LinearLayout collectRow;
    public LinearLayout defaultRow;
    public RelativeLayout dismissRow;
    public LinearLayout ghostModeRow;
    public LinearLayout historyRow;
    /**
     * Source of the activity used for resources and strings here, and the path by which
     * MenuClickListener reaches the host's view and activity.
     */
    public final BrowserTopBarFragment host;
    public RelativeLayout shareRow;
    public LinearLayout shortcutRow;
    public LinearLayout skinRow;
    public LinearLayout syncRow;
    public LinearLayout settingsRow;

    /**
     * The layout resource goes to OnBindView; onBind below receives the view built from it.
     */
    public BrowserMenuDialog(BrowserTopBarFragment host) {
        super(R.layout.d5);
        this.host = host;
    }

    @Override
    public final void onBind(CustomDialog dialog, View view) {
        // This one dialog reference is handed to every listener, so a click on any row can dismiss
        // it.
        CustomDialog customDialog = (CustomDialog) dialog;
        // This view has its own DismissClickListener with code 17, separate from the code 18 used
        // for dismissRow further down.
        view.findViewById(R.id.vc).setOnClickListener(new DismissClickListener(customDialog, 17));
        View historyView = view.findViewById(R.id.js);
        historyRow = (LinearLayout) historyView;
        View syncView = view.findViewById(R.id.jr);
        syncRow = (LinearLayout) syncView;
        View dismissView = view.findViewById(R.id.mk);
        dismissRow = (RelativeLayout) dismissView;
        View bookmarkView = view.findViewById(R.id.jn);
        bookmarkRow = (LinearLayout) bookmarkView;
        View shortcutView = view.findViewById(R.id.jk);
        shortcutRow = (LinearLayout) shortcutView;
        View skinView = view.findViewById(R.id.kg);
        skinRow = (LinearLayout) skinView;
        View settingsView = view.findViewById(R.id.kb);
        settingsRow = (LinearLayout) settingsView;
        View collectView = view.findViewById(R.id.j7);
        collectRow = (LinearLayout) collectView;
        View bottomMenuView = view.findViewById(R.id.jz);
        bottomMenuRow = (LinearLayout) bottomMenuView;
        View defaultView = view.findViewById(R.id.jg);
        defaultRow = (LinearLayout) defaultView;
        View closeTabView = view.findViewById(R.id.mv);
        closeTabRow = (RelativeLayout) closeTabView;
        View shareView = view.findViewById(R.id.o7);
        shareRow = (RelativeLayout) shareView;
        View ghostModeView = view.findViewById(R.id.k7);
        ghostModeRow = (LinearLayout) ghostModeView;
        // The collect icon and label are tinted, and the label text is swapped, only when the page
        // has a URL and indexOfKey for that URL is above zero. An index of 0 or a negative one
        // keeps the layout's look. MenuClickListener case 9 uses the same test to choose between
        // removing and adding.
        if (MultiWindowManager.getCurrentWindow().getCurrentPage().hasPageUrl() && SiteSettingsStore.settingsStore().indexOfKey(MultiWindowManager.getCurrentWindow().getCurrentPage().getUrl()) > 0) {
            View collectIcon = view.findViewById(R.id.hf);
            ((ImageView) collectIcon).setBackgroundTintList(ColorStateList.valueOf(host.activity.getResources().getColor(com.bytedance.gromore.R.color.colorAccent)));
            View collectLabel = view.findViewById(R.id.sn);
            TextView mainContentFooter = (TextView) collectLabel;
            mainContentFooter.setTextColor(host.activity.getResources().getColor(com.bytedance.gromore.R.color.colorAccent));
            mainContentFooter.setText(host.activity.getString(R.string.r7));
        }
        // A missing SETTINGS_GHOST_MODE key decodes as false, so the ghost-mode row then keeps its
        // plain colours.
        if (MMKV.defaultMMKV().decodeBool("SETTINGS_GHOST_MODE", false)) {
            View ghostModeIcon = view.findViewById(R.id.hk);
            ((ImageView) ghostModeIcon).setBackgroundTintList(ColorStateList.valueOf(host.activity.getResources().getColor(com.bytedance.gromore.R.color.colorAccent)));
            View ghostModeLabel = view.findViewById(R.id.st);
            ((TextView) ghostModeLabel).setTextColor(host.activity.getResources().getColor(com.bytedance.gromore.R.color.colorAccent));
        }
        // This block and the next follow the branches in MenuClickListener. A reserved domain with
        // an entry tints one row, and a reserved domain whose value isBlank tints another. A
        // domain that is not reserved tints neither. Because && stops early, the domain is never
        // looked up for a page without a URL.
        if (MultiWindowManager.getCurrentWindow().getCurrentPage().hasPageUrl() && SiteSettingsStore.settingsStore().isReserved(DomainUtils.getCurrentDomain()) && SiteSettingsStore.settingsStore().hasEntry(DomainUtils.getCurrentDomain())) {
            ((ImageView) view.findViewById(R.id.ha)).setBackgroundTintList(ColorStateList.valueOf(host.activity.getResources().getColor(com.bytedance.gromore.R.color.colorAccent)));
            ((TextView) view.findViewById(R.id.sd)).setTextColor(host.activity.getResources().getColor(com.bytedance.gromore.R.color.colorAccent));
        }
        if (MultiWindowManager.getCurrentWindow().getCurrentPage().hasPageUrl() && SiteSettingsStore.settingsStore().isReserved(DomainUtils.getCurrentDomain()) && SiteSettingsStore.settingsStore().isBlank(DomainUtils.getCurrentDomain())) {
            ((ImageView) view.findViewById(R.id.ic)).setBackgroundTintList(ColorStateList.valueOf(host.activity.getResources().getColor(com.bytedance.gromore.R.color.colorAccent)));
            ((TextView) view.findViewById(R.id.tw)).setTextColor(host.activity.getResources().getColor(com.bytedance.gromore.R.color.colorAccent));
        }
        // The same icon and label serve both dark-mode checks below.
        ImageView darkModeIcon = (ImageView) view.findViewById(R.id.hv);
        TextView darkModeLabel = (TextView) view.findViewById(R.id.t2);
        // Each of the values 0, 1 and 2 picks its own drawable and string, and any other value
        // keeps the layout defaults. For example, a value of 1 sets drawable bt and string rj, and
        // the next check then accent-tints both.
        if (a000OOo000OOo_2.getToolsDarkMode() == 0) {
            darkModeIcon.setBackground(host.activity.getDrawable(R.drawable.bj));
            darkModeLabel.setText(host.activity.getString(R.string.ri));
        } else if (a000OOo000OOo_2.getToolsDarkMode() == 1) {
            darkModeIcon.setBackground(host.activity.getDrawable(R.drawable.bt));
            darkModeLabel.setText(host.activity.getString(R.string.rj));
        } else if (a000OOo000OOo_2.getToolsDarkMode() == 2) {
            darkModeIcon.setBackground(host.activity.getDrawable(R.drawable.by));
            darkModeLabel.setText(host.activity.getString(R.string.rk));
        }
        if (a000OOo000OOo_2.getToolsDarkMode() == 1) {
            darkModeIcon.setBackgroundTintList(ColorStateList.valueOf(host.activity.getResources().getColor(com.bytedance.gromore.R.color.colorAccent)));
            darkModeLabel.setTextColor(host.activity.getResources().getColor(com.bytedance.gromore.R.color.colorAccent));
        }
        // Rows get indices 0 to 11. MenuClickListener switches on the index, and 11 (defaultRow)
        // lands in its default branch.
        dismissRow.setOnClickListener(new DismissClickListener(customDialog, 18));
        bookmarkRow.setOnClickListener(new MenuClickListener(this, customDialog, 5));
        shortcutRow.setOnClickListener(new MenuClickListener(this, customDialog, 6));
        skinRow.setOnClickListener(new MenuClickListener(this, customDialog, 7));
        settingsRow.setOnClickListener(new MenuClickListener(this, customDialog, 8));
        collectRow.setOnClickListener(new MenuClickListener(this, customDialog, 9));
        shareRow.setOnClickListener(new MenuClickListener(this, customDialog, 10));
        defaultRow.setOnClickListener(new MenuClickListener(this, customDialog, 11));
        closeTabRow.setOnClickListener(new MenuClickListener(this, customDialog, 0));
        bottomMenuRow.setOnClickListener(new MenuClickListener(this, customDialog, 1));
        historyRow.setOnClickListener(new MenuClickListener(this, customDialog, 2));
        syncRow.setOnClickListener(new MenuClickListener(this, customDialog, 3));
        ghostModeRow.setOnClickListener(new MenuClickListener(this, customDialog, 4));
    }
}
