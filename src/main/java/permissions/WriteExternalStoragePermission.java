package permissions;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import app.model.Permission;

/**
 * WRITE_EXTERNAL_STORAGE; from Android 11 on it grants nothing more, so it counts as granted there.
 */
public class WriteExternalStoragePermission extends Permission {

    public static final Parcelable.Creator<WriteExternalStoragePermission> CREATOR = new Parcelable.Creator<WriteExternalStoragePermission>() {
        @Override
        public WriteExternalStoragePermission createFromParcel(Parcel source) {
            return new WriteExternalStoragePermission();
        }

        @Override
        public WriteExternalStoragePermission[] newArray(int size) {
            return new WriteExternalStoragePermission[size];
        }
    };

    @Override
    public String getPermissionName() {
        return "android.permission.WRITE_EXTERNAL_STORAGE";
    }

    @Override
    public String getPermissionGroup() {
        return "storage";
    }

    @Override
    public boolean isGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        }
        return super.isGranted(context);
    }
}
