/*
 * Handles a click on one option in the search options popup by closing the given dialog and saving
 * the option's int under the MMKV key SETTINGS_SEARCH_CHOICE.
 */
package ui.search;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.tencent.mmkv.MMKV;

import app.browser.dialog.DialogContentBinder;

// Dismisses the dialog and stores the chosen search option.
public final class SearchChoiceListener implements View.OnClickListener {
    public final DialogContentBinder binder;
    public final CustomDialog dialog;
    public final int choice;

    public SearchChoiceListener(DialogContentBinder dialogContentBinder, CustomDialog customDialog, int i, String str) {
        this.binder = dialogContentBinder;
        this.dialog = customDialog;
        this.choice = i;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        // The saved value is the int given at construction, written to the default MMKV store, so
        // the same key reads it back later.
        MMKV.defaultMMKV().encode("SETTINGS_SEARCH_CHOICE", this.choice);
    }
}
