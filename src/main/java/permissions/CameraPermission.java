package permissions;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.Permission;

/**
 * A plain dangerous permission given by name, group and the Android version it exists from.
 */
public class CameraPermission extends Permission {

    public static final Parcelable.Creator<CameraPermission> CREATOR = new Parcelable.Creator<CameraPermission>() {
        @Override
        public CameraPermission createFromParcel(Parcel source) {
            return new CameraPermission(source.readString(), source.readString(), source.readInt());
        }

        @Override
        public CameraPermission[] newArray(int size) {
            return new CameraPermission[size];
        }
    };

    public final String name;
    public final String group;
    public final int fromAndroidVersion;

    public CameraPermission(String name, String group, int fromAndroidVersion) {
        this.name = name;
        this.group = group;
        this.fromAndroidVersion = fromAndroidVersion;
    }

    @Override
    public String getPermissionName() {
        return name;
    }

    @Override
    public int getFromAndroidVersion() {
        return fromAndroidVersion;
    }

    @Override
    public String getPermissionGroup() {
        return group;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(group);
        dest.writeInt(fromAndroidVersion);
    }
}
