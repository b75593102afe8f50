/*
 * Dismisses the given dialog when clicked, whatever actionId holds. Every case from 0 to 28 and
 * the default branch make the same single dismiss call, so the stored id has no effect on what
 * happens.
 */
package app.dialog2;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;

public final class DismissClickListener implements View.OnClickListener {
    /**
     * Switched on in onClick, but every value, including values outside 0 to 28, reaches the same
     * dismiss call.
     */
    public final int actionId;
    public final CustomDialog dialog;

    /**
     * The dialog is used only when a click arrives, not in the constructor, so it must still be
     * valid by then.
     */
    public DismissClickListener(CustomDialog dialog, int actionId) {
        this.actionId = actionId;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Giving one id different behaviour means changing only that branch. New ids already fall
        // into the default branch and dismiss as well.
        switch (actionId) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                dialog.dismiss();
                return;
            case 3:
                dialog.dismiss();
                return;
            case 4:
                dialog.dismiss();
                return;
            case 5:
                dialog.dismiss();
                return;
            case 6:
                dialog.dismiss();
                return;
            case 7:
                dialog.dismiss();
                return;
            case 8:
                dialog.dismiss();
                return;
            case 9:
                dialog.dismiss();
                return;
            case 10:
                dialog.dismiss();
                return;
            case 11:
                dialog.dismiss();
                return;
            case 12:
                dialog.dismiss();
                return;
            case 13:
                dialog.dismiss();
                return;
            case 14:
                dialog.dismiss();
                return;
            case 15:
                dialog.dismiss();
                return;
            case 16:
                dialog.dismiss();
                return;
            case 17:
                dialog.dismiss();
                return;
            case 18:
                dialog.dismiss();
                return;
            case 19:
                dialog.dismiss();
                return;
            case 20:
                dialog.dismiss();
                return;
            case 21:
                dialog.dismiss();
                return;
            case 22:
                dialog.dismiss();
                return;
            case 23:
                dialog.dismiss();
                return;
            case 24:
                dialog.dismiss();
                return;
            case 25:
                dialog.dismiss();
                return;
            case 26:
                dialog.dismiss();
                return;
            case 27:
                dialog.dismiss();
                return;
            case 28:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
