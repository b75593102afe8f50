package app.model;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import manifest.ManifestInfo;

/**
 * One runtime permission that can be requested: its name, the Android version it exists from, its
 * group (requested together) and the checks made before a request.
 */
public abstract class Permission implements Parcelable {

    public abstract String getPermissionName();

    public int getFromAndroidVersion() {
        return Build.VERSION_CODES.M;
    }

    /**
     * Permissions to ask for instead on versions below getFromAndroidVersion(), or null.
     */
    public List<Permission> getOldPermissions() {
        return null;
    }

    public String getPermissionGroup() {
        return null;
    }

    public int getMinTargetSdkVersion(Context context) {
        return getFromAndroidVersion();
    }

    /**
     * Same as isGranted(context) (MainQrCodeActivity's name for it).
     */
    public boolean hasPermission(Context context) {
        return isGranted(context);
    }

    public boolean isGranted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(getPermissionName()) == 0;
    }

    /**
     * A permission requested at run time must be declared in the manifest.
     */
    public void checkManifestCompliance(Activity activity, List<Permission> requestList, ManifestInfo manifestInfo,
                                        List<ManifestInfo.PermissionEntry> manifestPermissions,
                                        ManifestInfo.PermissionEntry manifestPermission) {
        if (manifestPermission == null) {
            throw new IllegalStateException("Please register permissions in the AndroidManifest.xml file "
                    + "<uses-permission android:name=\"" + getPermissionName() + "\" />");
        }
    }

    public void checkRequestCompliance(Activity activity, List<Permission> requestList) {
    }

    public static ManifestInfo.PermissionEntry findManifestPermission(String permissionName,
                                                                      List<ManifestInfo.PermissionEntry> manifestPermissions) {
        if (manifestPermissions == null) {
            return null;
        }
        for (ManifestInfo.PermissionEntry entry : manifestPermissions) {
            if (TextUtils.equals(entry.name, permissionName)) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
