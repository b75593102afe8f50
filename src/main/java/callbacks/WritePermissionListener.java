package callbacks;

import android.view.View;

import java.util.ArrayList;

import permissions.PermissionCallback;

/**
 * Storage-permission result for a click that needed the permission (kind 27: a dialog button):
 * once granted, the same click runs again; if denied, nothing happens.
 */
public final class WritePermissionListener implements PermissionCallback {
    public final int kind;
    public final View.OnClickListener target;

    public WritePermissionListener(int kind, View.OnClickListener target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(ArrayList granted, ArrayList denied) {
        if (denied == null || denied.isEmpty()) {
            target.onClick(null);
        }
    }
}
