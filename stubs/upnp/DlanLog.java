/*
 * Stand-in for a UPnP library's debug log (not served): errors go to android.util.Log.
 */
package upnp;

import android.util.Log;

public final class DlanLog {
    public static final DlanLog instance = new DlanLog();

    private DlanLog() {
    }

    public static void logError(Exception e) {
        Log.w("UPnP", e);
    }
}
