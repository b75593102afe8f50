/*
 * Handles a button on a PopTip shown by MainQrCodeActivity, choosing the behavior from the action
 * code fixed at construction. Code 0 passes an empty descriptor list through
 * PermissionHelper.filterIntents and hands the result to AppUtils.startFirstAvailableActivity with
 * request code 1025. Any other code requests the camera permission and reports the result to a
 * CacheDispatcher. Every branch dismisses the tip and returns true.
 */
package app.qrcode;

import app.permission.request.RequestHelper;

import app.permissions.cache.PermissionCache;

import support.PermissionHelper;

import app.util.AppUtils;

import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.xm.plugin_browser.ui.activity.main_qr_code.MainQrCodeActivity;

import java.util.ArrayList;

import app.permission.options.PermissionOptions;

import app.browser.main2.ActionDelegate;

import app.cachehelper.CacheDispatcher;

/**
 * Click listener callback for QR code dialog buttons.
 */
public final class QrCodeDialogListener implements OnDialogButtonClickListener<PopTip> {

    public final int action;
    public final MainQrCodeActivity activity;

    public QrCodeDialogListener(MainQrCodeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final boolean onClick(PopTip baseDialog, android.view.View v) {
        switch (action) {
            case 0: {
                PopTip popTip = (PopTip) baseDialog;
                MainQrCodeActivity activity = this.activity;
                ArrayList descriptors = new ArrayList(0);
                ArrayList delegates = PermissionHelper.filterIntents(activity, descriptors, true);
                AppUtils.startFirstAvailableActivity(activity, new ActionDelegate(4, activity), delegates, 1025, null);
                popTip.dismiss();

                return true;
            }
            default: {
                PopTip popTip = (PopTip) baseDialog;
                RequestHelper helper = new RequestHelper(this.activity);
                helper.addPermission(PermissionCache.cameraPermission());
                helper.first = new PermissionOptions();
                // The outcome is handled by CacheDispatcher(28, this), not in this method. The tip
                // is dismissed right after the request is issued, without waiting for the result.
                helper.requestPermissions(new CacheDispatcher(28, this));
                popTip.dismiss();
                return true;
            }
        }
    }
}
