package device;

import android.os.Build;

import java.util.Locale;

/**
 * The device maker as one normalized name (XiaoMi, RedMi, Vivo, Oppo, RealMe, OnePlus, Honor,
 * Lenovo, MeiZu); other makers keep Build.MANUFACTURER as it is.
 */
public final class ModelBase {

    public static final String manufacturer = normalize(Build.BRAND, Build.MANUFACTURER);

    private ModelBase() {
    }

    static String normalize(String brand, String maker) {
        String b = brand == null ? "" : brand.toLowerCase(Locale.ROOT);
        String m = maker == null ? "" : maker.toLowerCase(Locale.ROOT);
        if (b.contains("redmi")) {
            return "RedMi";
        }
        if (m.contains("xiaomi") || b.contains("xiaomi")) {
            return "XiaoMi";
        }
        if (m.contains("vivo")) {
            return "Vivo";
        }
        if (b.contains("realme") || m.contains("realme")) {
            return "RealMe";
        }
        if (b.contains("oneplus") || m.contains("oneplus")) {
            return "OnePlus";
        }
        if (m.contains("oppo")) {
            return "Oppo";
        }
        if (b.contains("honor") || m.contains("honor")) {
            return "Honor";
        }
        if (m.contains("lenovo")) {
            return "Lenovo";
        }
        if (m.contains("meizu")) {
            return "MeiZu";
        }
        return maker;
    }
}
