package permissions;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import app.model.Permission;

/**
 * READ_EXTERNAL_STORAGE; from Android 13 on it is no longer granted and apps read their own and
 * shared files without it.
 */
public class ReadExternalStoragePermission extends Permission {

    public static final Parcelable.Creator<ReadExternalStoragePermission> CREATOR = new Parcelable.Creator<ReadExternalStoragePermission>() {
        @Override
        public ReadExternalStoragePermission createFromParcel(Parcel source) {
            return new ReadExternalStoragePermission();
        }

        @Override
        public ReadExternalStoragePermission[] newArray(int size) {
            return new ReadExternalStoragePermission[size];
        }
    };

    @Override
    public String getPermissionName() {
        return "android.permission.READ_EXTERNAL_STORAGE";
    }

    @Override
    public String getPermissionGroup() {
        return "storage";
    }

    @Override
    public boolean isGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        return super.isGranted(context);
    }
}
