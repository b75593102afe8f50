package app.pending;

import android.content.Context;

import java.util.ArrayList;

import app.browser5.ResultCallback;
import app.socket.CommonUtils;
import permissions.PermissionCallback;

/**
 * A download that waited for the storage permission: once the permission is granted it starts the
 * download again through CommonUtils.createQrCodeAsync with the same arguments; if it is denied,
 * nothing happens.
 */
public final class PendingDownloadTask implements PermissionCallback {
    public final Context context;
    public final String url;
    public final String mimeType;
    public final String fileName;
    public final String extInfo;
    public final String mobileUa;
    public final ResultCallback callback;

    public PendingDownloadTask(Context context, String url, String mimeType, String fileName, String extInfo,
                               String mobileUa, ResultCallback callback) {
        this.context = context;
        this.url = url;
        this.mimeType = mimeType;
        this.fileName = fileName;
        this.extInfo = extInfo;
        this.mobileUa = mobileUa;
        this.callback = callback;
    }

    @Override
    public void onResult(ArrayList granted, ArrayList denied) {
        if (denied == null || denied.isEmpty()) {
            CommonUtils.createQrCodeAsync(context, url, mimeType, fileName, extInfo, mobileUa, callback);
        }
    }
}
