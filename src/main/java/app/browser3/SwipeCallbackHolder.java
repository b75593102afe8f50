package app.browser3;

import com.kongzue.dialogx.dialogs.CustomDialog;

/**
 * Pairs the switch dialog with its open CustomDialog for swipe handling.
 */
public final class SwipeCallbackHolder {
    public final MultiWebSwitchDialog owner;
    public final CustomDialog dialog;

    public SwipeCallbackHolder(MultiWebSwitchDialog owner, CustomDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
}
