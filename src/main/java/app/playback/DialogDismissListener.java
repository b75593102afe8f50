/*
 * Click listener that dismisses the CustomDialog it was built with; one class serves several
 * buttons, which are told apart only by the index they pass.
 */
package app.playback;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;

public final class DialogDismissListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Every case, including default, calls dismiss() on the same dialog, so the index never
        // changes the result and any int is accepted; DLanDialog passes 1, 2 and 3, and
        // PlaybackSpeedDialog passes 0.
        switch (this.index) {
            case 0: {
                this.dialog.dismiss();
                break;
            }
            case 1: {
                this.dialog.dismiss();
                break;
            }
            case 2: {
                this.dialog.dismiss();
                break;
            }
            case 3: {
                this.dialog.dismiss();
                break;
            }
            case 4: {
                this.dialog.dismiss();
                break;
            }
            case 5: {
                this.dialog.dismiss();
                break;
            }
            case 6: {
                this.dialog.dismiss();
                break;
            }
            default: {
                this.dialog.dismiss();
                break;
            }
        }
    }

    public DialogDismissListener(CustomDialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    public final int index;
    public final CustomDialog dialog;
}
