/*
 * Handles a button on a permission prompt. Both branches act only while the index captured at
 * construction still equals the host's request counter, so a prompt left over from an older
 * request does nothing. When they act, they set the shared handled flag, record the chosen
 * permissions, dismiss the dialog and post a follow-up action to the host's main handler. Mode 0
 * stores each list entry under a key resolved from the permission name. Any other mode hands the
 * list to updatePermissionChoices with the value 1.
 */
package app.browser.host;

import android.view.View;
import android.webkit.PermissionRequest;

import app.core.AppContextHolder;
import resolver.ResourceKeyResolver;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;

import java.util.ArrayList;

public final class PermissionDialogListener implements OnDialogButtonClickListener {

    public final BrowserFragment host;
    public final int index;
    /**
     * A one-element array shared with the creator, so setting element 0 is visible outside this
     * listener.
     */
    public final boolean[] handled;
    public final String permission;
    public final PermissionRequest request;
    public final ArrayList permissions;
    public final ArrayList deniedPermissions;
    public final NavigationCallback state;
    public final int mode; // selects the branch run on click

    public PermissionDialogListener(BrowserFragment host, int index, boolean[] handled,
                                    String permission, ArrayList permissions,
                                    String unused1, ArrayList deniedPermissions,
                                    PermissionRequest request, NavigationCallback state, int mode) {
        this.host = host;
        this.index = index;
        this.handled = handled;
        this.permission = permission;
        this.permissions = permissions;
        this.deniedPermissions = deniedPermissions;
        this.request = request;
        this.state = state;
        this.mode = mode;
    }

    @Override
    public boolean onClick(BaseDialog baseDialog, View view) {
        switch (mode) {
            case 0:
                MessageDialog d = (MessageDialog) baseDialog;
                // only act when this dialog still belongs to the active request
                if (index == host.requestCounter) {
                    handled[0] = true;
                    // Each element is cast to String, so a non-string entry throws
                    // ClassCastException.
                    for (Object o : permissions) {
                        String val = (String) o;
                        ResourceKeyResolver.setOrApply(1, ResourceKeyResolver.resolve(permission), val);
                    }
                    d.dismiss();
                    // The follow-up runs after this click returns; codes 1 and 2 tell the two
                    // branches apart.
                    host.mainHandler.post(new DeferredAction(1, this));
                }
                // False is returned whether or not the index matched.
                return false;
            default:
                MessageDialog sd = (MessageDialog) baseDialog;
                if (index == host.requestCounter) {
                    handled[0] = true;
                    BrowserFragment.updatePermissionChoices(host,
                            permission,
                            permissions,
                            1);
                    sd.dismiss();
                    host.mainHandler.post(new DeferredAction(2, this));
                }
                return false;
        }
    }
}
