package resolver;

import android.text.TextUtils;
import android.webkit.GeolocationPermissions;

import java.util.HashMap;
import java.util.Iterator;

import app.bookmark.model.WebsitePermissions;
import app.site.SiteSettingsStore;
import app.util2.AppUtils;

/**
 * Remembered answers of web permission prompts ("camera", "microphone", "location"), one per
 * site and permission: 1 = allowed, 2 = denied, 0 = ask. A site is keyed by its host in lower
 * case. The answers are the site's decision columns of website_manage (the site editor shows and
 * changes them); they are cached in memory until the site's settings change.
 */
public final class ResourceKeyResolver {
    private static final HashMap<String, Integer> decisions = new HashMap<>();

    private ResourceKeyResolver() {
    }

    /**
     * The key of a host: trimmed and in lower case; null gives "".
     */
    public static String normalizeKey(String host) {
        return host == null ? "" : host.trim().toLowerCase();
    }

    /**
     * The key of an origin or URL: its host, normalized.
     */
    public static String resolve(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return "";
        }
        String host = AppUtils.getHostFromUrl(origin);
        return normalizeKey(TextUtils.isEmpty(host) ? origin : host);
    }

    /**
     * The remembered answer for one permission of an origin.
     */
    public static synchronized int resolvePolicy(String origin, String permission) {
        String key = resolve(origin) + "|" + permission;
        Integer policy = decisions.get(key);
        if (policy == null) {
            WebsitePermissions row = SiteSettingsStore.database.siteSettingsDao().find(resolve(origin));
            policy = row == null ? 0 : "camera".equals(permission) ? row.cameraDecision
                    : "microphone".equals(permission) ? row.microphoneDecision
                    : "location".equals(permission) ? row.locationDecision : 0;
            decisions.put(key, policy);
        }
        return policy;
    }

    /**
     * Remembers an answer for one permission of the site key.
     */
    public static synchronized void setOrApply(int policy, String key, String permission) {
        String entry = key + "|" + permission;
        SiteSettingsStore.settingsStore().updateRecord(policy, key, permission);
        decisions.put(entry, policy);
    }

    /**
     * The site's settings were changed elsewhere (site editor): its cached answers are dropped,
     * so the next prompt reads them again from the database.
     */
    public static synchronized void persistKey(String host) {
        String prefix = normalizeKey(host) + "|";
        Iterator<String> keys = decisions.keySet().iterator();
        while (keys.hasNext()) {
            if (keys.next().startsWith(prefix)) {
                keys.remove();
            }
        }
    }

    /**
     * The site's location setting was changed: the WebView forgets the location grants of the
     * domain, and the remembered answer is read again.
     */
    public static synchronized void resolveLocation(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        String host = resolve(domain);
        GeolocationPermissions.getInstance().clear("http://" + host);
        GeolocationPermissions.getInstance().clear("https://" + host);
        decisions.remove(host + "|location");
    }
}
