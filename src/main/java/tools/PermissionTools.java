package tools;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.model.Permission;

/**
 * Small helpers of the permission request.
 */
public final class PermissionTools {

    private PermissionTools() {
    }

    public static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }

    public static boolean textEquals(String first, String second) {
        return TextUtils.equals(first, second);
    }

    public static boolean objectEquals(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static boolean isActivityUnavailable(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean containsPermission(List<Permission> permissions, Permission permission) {
        for (Permission item : permissions) {
            if (TextUtils.equals(item.getPermissionName(), permission.getPermissionName())) {
                return true;
            }
        }
        return false;
    }

    @SafeVarargs
    public static <T> ArrayList<T> asArrayList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return intent != null && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
