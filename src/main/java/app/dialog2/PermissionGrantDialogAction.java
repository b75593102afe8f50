/*
 * Button listener for a MessageDialog that asks whether an origin may use the resources of a
 * WebView PermissionRequest. Variant 0 grants: it stores each listed permission for the origin
 * through ResourceKeyResolver with mode 1, dismisses the dialog, and posts an ActionRunnable with
 * code 20 that holds this object. Any other variant passes the origin and permissions with mode 1
 * to WebPageFragment.shouldSkipThisCall, dismisses, and posts code 21. Both paths act only while
 * the request id matches the fragment's requestCounter, and both set the shared handled flag
 * first.
 */
package app.dialog2;

import app.ui.task.ActionRunnable;

import resolver.ResourceKeyResolver;

import android.webkit.PermissionRequest;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import android.view.View;

import java.util.ArrayList;

import app.core.AppContextHolder;

public final class PermissionGrantDialogAction implements OnDialogButtonClickListener {
    public final int variant;
    public final WebPageFragment fragment;
    public final int value;
    public final boolean[] handled;
    public final String origin;
    public final ArrayList permissions;
    public final ArrayList otherPermissions;
    public final PermissionRequest request;
    public final ActionCallback callback;

    /**
     * The last argument selects the variant, and the first ArrayList becomes permissions.
     */
    public PermissionGrantDialogAction(WebPageFragment webPageFragment, int i, boolean[] zArr, String str, ArrayList arrayList, String str2, ArrayList arrayList2, PermissionRequest permissionRequest, ActionCallback actionCallback, int i2) {
        this.variant = i2;
        this.fragment = webPageFragment;
        // A request id, compared with requestCounter on the fragment when a button is pressed.
        this.value = i;
        this.handled = zArr;
        this.origin = str;
        this.permissions = arrayList;
        this.otherPermissions = arrayList2;
        this.request = permissionRequest;
        this.callback = actionCallback;
    }

    @Override
    public final boolean onClick(BaseDialog baseDialog, View v) {
        switch (this.variant) {
            case 0: {
                MessageDialog messageDialog = (MessageDialog) baseDialog;
                WebPageFragment webPageFragment = this.fragment;
                // Ignore answers to a request that is no longer the current one
                if (this.value != webPageFragment.requestCounter) {
                    return false;
                }
                this.handled[0] = true;
                ArrayList permissions = this.permissions;
                int size = permissions.size();
                // The loop indexes a raw ArrayList and casts each element to String. An empty list
                // stores nothing but still dismisses the dialog and posts code 20. The origin is
                // resolved again on each pass.
                for (int i = 0; i < size; i++) {
                    String permission = (String) permissions.get(i);
                    ResourceKeyResolver
                            .setOrApply(1, ResourceKeyResolver.resolve(this.origin), permission);
                }
                messageDialog.dismiss();
                // The follow-up is posted to the fragment's handler rather than run inline, so it
                // runs on a later turn after this click handler has returned. It receives this
                // object and can read its public fields.
                webPageFragment.handler.post(new ActionRunnable(20, this));
                return false;
            }
            default: {
                MessageDialog messageDialog = (MessageDialog) baseDialog;
                WebPageFragment webPageFragment2 = this.fragment;
                if (this.value != webPageFragment2.requestCounter) {
                    return false;
                }
                this.handled[0] = true;
                WebPageFragment.shouldSkipThisCall(webPageFragment2, this.origin, this.permissions, 1);
                messageDialog.dismiss();
                webPageFragment2.handler.post(new ActionRunnable(21, this));
                return false;
            }
        }
    }
}
