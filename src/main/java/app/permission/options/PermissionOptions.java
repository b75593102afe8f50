package app.permission.options;

import android.app.Activity;
import android.widget.PopupWindow;

import com.mingzhisoft.browser.R;

import java.util.ArrayList;
import java.util.List;

import app.model.Permission;
import common.PermissionDefaults;

/**
 * The interceptor a permission request is made with: the default one (results passed on as they
 * are).
 */
public class PermissionOptions extends PermissionDefaults {

    /**
     * The permission-description popup on screen, if any (shown by
     * androidx.camera.core.processing.a0000o00000o0 kind 13).
     */
    public PopupWindow popupWindow;

    public PermissionOptions() {
        super(9);
    }

    /**
     * The text of the permission-description popup: the names of the permissions asked for.
     */
    public static String buildPermissionText(Activity activity, List permissions) {
        List<String> names = new ArrayList<>();
        if (permissions != null) {
            for (Object permission : permissions) {
                String name = permission instanceof Permission
                        ? ((Permission) permission).getPermissionName() : String.valueOf(permission);
                int dot = name.lastIndexOf('.');
                names.add(dot >= 0 ? name.substring(dot + 1) : name);
            }
        }
        return activity.getString(R.string.permission_description, String.join(", ", names));
    }
}
