/*
 * Handles a button press that refuses a permission prompt shown in a MessageDialog. Variant 0
 * works with a WebPageFragment host, and any other variant with a BrowserFragment host. The press
 * counts only while the stored request id still equals the host's requestCounter. It then sets the
 * shared handled flag and passes the origin, the permissions and mode 2 to the host's static
 * helper. Finally it calls onFailure on the callback and dismisses the dialog.
 */
package app.dialog2;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import android.view.View;

import java.util.ArrayList;

import app.browser.host.BrowserFragment;
import app.browser.host.NavigationCallback;

public final class DialogCallbackListener implements OnDialogButtonClickListener {
    public final int variant;
    public final boolean[] handled;
    public final Object host;
    public final Object callback;
    public final String origin;
    public final ArrayList permissions;
    public final int value;

    /**
     * The first argument becomes the request id in value and the second becomes the variant. Host
     * and callback are cast per variant in onClick, so a WebPageFragment must come with an
     * ActionCallback and a BrowserFragment with a NavigationCallback, or a ClassCastException
     * follows.
     */
    public DialogCallbackListener(int tabId, int page, Object arguments, Object args, String dialogId, ArrayList tips, boolean[] hasShown) {
        this.variant = page;
        this.handled = hasShown;
        this.host = arguments;
        this.callback = args;
        this.origin = dialogId;
        this.permissions = tips;
        this.value = tabId;
    }

    @Override
    public final boolean onClick(BaseDialog baseDialog, View v) {
        switch (this.variant) {
            case 0: {
                MessageDialog messageDialog = (MessageDialog) baseDialog;
                WebPageFragment webPageFragment = (WebPageFragment) this.host;
                // Ignore answers to a request that is no longer the current one
                if (this.value != webPageFragment.requestCounter) {
                    return false;
                }
                // The flag is set before dismiss, so a dismissal hook reading the same array, such
                // as SerializableDialogListener, finds the prompt answered and does not report the
                // refusal a second time.
                this.handled[0] = true;
                WebPageFragment.shouldSkipThisCall(webPageFragment, this.origin, this.permissions, 2);
                ((ActionCallback) this.callback).onFailure();
                messageDialog.dismiss();
                return false;
            }
            default: {
                MessageDialog messageDialog = (MessageDialog) baseDialog;
                BrowserFragment browserFragment = (BrowserFragment) this.host;
                if (this.value != browserFragment.requestCounter) {
                    return false;
                }
                this.handled[0] = true;
                BrowserFragment.updatePermissionChoices(browserFragment, this.origin, this.permissions, 2);
                ((NavigationCallback) this.callback).onFailure();
                messageDialog.dismiss();
                return false;
            }
        }
    }
}
