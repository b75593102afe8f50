/*
 * Handles a click on one of the reader's link dialog actions, chosen by the kind fixed at
 * construction. Every branch dismisses the dialog first and then works on the reader found through
 * the owner's target: kind 0 adds the name and url as a bookmark unless the name is already in the
 * site settings store, kind 1 copies them to the clipboard, and any other kind opens a share for
 * them. Each action shows its own string-resource toast except sharing.
 */
package app.reader.ui;

import app.mvp.base.FragmentPresenter;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.mingzhisoft.browser.R;

import app.util2.AppUtils;

import app.core.AppContextHolder;
import app.site.SiteSettingsStore;

import app.bookmark.model.BookmarkNode;

import app.browser.history2.SettingsStore;

import app.browser.dialog.DialogContentBinder;

public final class DialogClickListener implements View.OnClickListener {
    public final CustomDialog dialog;
    /**
     * Selects the action: 0 bookmark, 1 copy, anything else share.
     */
    public final int kind;
    public final String name;
    public final DialogContentBinder owner;
    public final String url;

    public DialogClickListener(DialogContentBinder dialogContentBinder, CustomDialog customDialog, String str, String str2, int i) {
        this.kind = i;
        this.owner = dialogContentBinder;
        this.dialog = customDialog;
        this.name = str;
        this.url = str2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DialogContentBinder dialogContentBinder = this.owner;
                FragmentPresenter readerModePanel = (ReaderActivity) dialogContentBinder.target;
                this.dialog.dismiss();
                SettingsStore settingsStore = SiteSettingsStore.settingsStore();
                String str = this.name;
                // Only an index above 0 counts as already stored; that path shows a toast and
                // returns without creating a bookmark.
                if (settingsStore.indexOfKey(str) > 0) {
                    SiteSettingsStore.settingsStore().isStored(str);
                    readerModePanel.getActivity();
                    AppUtils.showToast(readerModePanel.getActivity().getResources().getString(R.string.lm));
                    return;
                }
                // Builds the node from the name as title and the url, with an empty third text
                // field, then passes it to the settings store.
                BookmarkNode bookmarkNode = BookmarkNode.create(0, 1, str, "", this.url);
                SiteSettingsStore.settingsStore().getStatusCode(bookmarkNode);
                readerModePanel.getActivity();
                AppUtils.showToast(readerModePanel.getActivity().getResources().getString(R.string.ll));
                return;
            case 1:
                this.dialog.dismiss();
                FragmentPresenter readerModePanel2 = (ReaderActivity) this.owner.target;
                // The name goes in as the clipboard label and the url as its text.
                AppUtils.copyToClipboard(readerModePanel2.getActivity(), this.name, this.url);
                readerModePanel2.getActivity();
                AppUtils.showToast(readerModePanel2.getActivity().getResources().getString(R.string.fo));
                return;
            default:
                this.dialog.dismiss();
                // Sharing needs no confirmation toast, so the dialog is dismissed and control
                // returns.
                AppUtils.shareLink(((ReaderActivity) this.owner.target).getActivity(), this.name, this.url);
                return;
        }
    }
}
