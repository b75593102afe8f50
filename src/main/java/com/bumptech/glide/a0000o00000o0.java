package com.bumptech.glide;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import java.util.LinkedHashMap;
import java.util.Map;

import dlna.DlanDevice;

/**
 * App helpers kept under the shrunk name their callers use: the ads/analytics off switch, full
 * screen on and off, the system-bar capability checks and the fatal-error check.
 */
public final class a0000o00000o0 {

    /**
     * Off switch for the ad SDK and UMeng: when true, MyApp, AdSdkInit and the splash skip them.
     * This build keeps them on; the ad SDK stand-in answers "no ad".
     */
    public static boolean a00o0000o00() {
        return false;
    }

    /**
     * Full screen: hides the status bar of the activity's window.
     */
    public static void a00oo000oo0(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Leaves full screen: shows the status bar of the activity's window again.
     */
    public static void a000oOo000oOo(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Whether the status bar can show dark icons (API 23+).
     */
    public static boolean a00Ooo00Ooo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Whether the navigation bar can show dark icons (API 26+).
     */
    public static boolean a000OoO000OoO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Rethrows the errors that must never be swallowed (virtual machine errors, thread death and
     * linkage errors); any other throwable is left to the caller.
     */
    public static void a00ooO00ooO(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        } else if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        } else if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }

    /**
     * Casts a video to a DLNA renderer: sets the URL on its AVTransport service, then starts
     * playing. Runs off the main thread (network); true when both actions succeeded.
     */
    public static boolean a000oO000oO(DlanDevice device, String url) {
        String avTransport = "urn:schemas-upnp-org:service:AVTransport:1";
        Map<String, String> args = new LinkedHashMap<>();
        args.put("InstanceID", "0");
        args.put("CurrentURI", url);
        args.put("CurrentURIMetaData", "");
        if (!device.postControlAction(avTransport, "SetAVTransportURI", args)) {
            return false;
        }
        Map<String, String> play = new LinkedHashMap<>();
        play.put("InstanceID", "0");
        play.put("Speed", "1");
        return device.postControlAction(avTransport, "Play", play);
    }
}
