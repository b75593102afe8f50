/*
 * Holds small wrappers around framework calls that exist only on newer API levels, so callers can
 * keep such calls behind a version check. PermissionRequester calls getPermissionRequestList only
 * when SDK_INT is at least 33. The other methods wrap resolve flags, back-callback registration
 * and ICU hour-cycle constants.
 */
package app.permission;

import app.model.Permission;

import android.content.pm.PackageManager;
import android.icu.text.DateFormat;
import android.os.Bundle;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.app.a0000o00000o0;

import java.util.ArrayList;

public abstract class PermissionCompat
{
    public static PackageManager.ResolveInfoFlags defaultResolveFlags()
    {
        // MATCH_DEFAULT_ONLY limits resolution to activities that accept the default category.
        return PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY);
    }
    public static OnBackInvokedCallback toBackCallback(Object callback)
    {
        // This is an unchecked cast, and any other object type throws ClassCastException.
        return (OnBackInvokedCallback) callback;
    }
    public static ArrayList<Permission> getPermissionRequestList(Bundle arguments)
    {
        // The typed overload returns the list stored under request_permissions, or null when the
        // key is absent.
        return arguments.getParcelableArrayList("request_permissions", Permission.class);
    }
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, a0000o00000o0 callback)
    {
        // Overlay priority receives back events ahead of default-priority callbacks.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
    public static int getHourCycle11()
    {
        // Returns the enum's declaration position, not an hour count; the same holds for the three
        // methods below.
        return DateFormat.HourCycle.HOUR_CYCLE_11.ordinal();
    }
    public static int getHourCycle23()
    {
        return DateFormat.HourCycle.HOUR_CYCLE_23.ordinal();
    }
    public static int getHourCycle24()
    {
        return DateFormat.HourCycle.HOUR_CYCLE_24.ordinal();
    }
    public static int getHourCycle12()
    {
        return DateFormat.HourCycle.HOUR_CYCLE_12.ordinal();
    }
}
