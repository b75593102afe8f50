package rom;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * The name of the phone maker's system: "ColorOS" when the OPPO ROM version property is set,
 * otherwise the manufacturer.
 */
public final class RomInfo {
    public static final String romName = detect();

    private RomInfo() {
    }

    private static String detect() {
        if (!getProperty("ro.build.version.opporom").isEmpty()) {
            return "ColorOS";
        }
        return Build.MANUFACTURER;
    }

    private static String getProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
