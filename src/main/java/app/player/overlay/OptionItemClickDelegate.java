/*
 * Routes a click on a child view of a dialog list row to the owning dialog binder's listener,
 * after closing the dialog. The action code picks the binder class that delegate is cast to. The
 * code given to the constructor must therefore match the binder's real class, or the cast throws
 * ClassCastException.
 */
package app.player.overlay;

import app.recycler.listener.ItemClickListener;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import app.playback.PlaybackSpeedListDialog;

public final class OptionItemClickDelegate implements ItemClickListener {
    /**
     * Selects the branch: 0 for this package's PlaybackSpeedDialog, 1 for PlaybackSpeedListDialog,
     * and any other value for the app.playback PlaybackSpeedDialog.
     */
    public final int action;
    public final OnBindView<CustomDialog> delegate;
    public final CustomDialog dialog;

    public OptionItemClickDelegate(OnBindView<CustomDialog> delegate, CustomDialog customDialog, int i) {
        this.action = i;
        this.delegate = delegate;
        this.dialog = customDialog;
    }

    // Dismisses the dialog, then forwards the click to the owner's listener.
    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        switch (this.action) {
            case 0:
                this.dialog.dismiss();
                ((PlaybackSpeedDialog) this.delegate).itemClickListener.onItemClick(baseQuickAdapter, view, i);
                break;
            case 1:
                this.dialog.dismiss();
                ((PlaybackSpeedListDialog) this.delegate).callback.onItemClick(baseQuickAdapter, view, i);
                break;
            default:
                this.dialog.dismiss();
                ((app.playback.PlaybackSpeedDialog) this.delegate).callback.onItemClick(baseQuickAdapter, view, i);
                break;
        }
    }
}
