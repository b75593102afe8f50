package app.util2;

import android.text.TextUtils;
import android.webkit.WebSettings;

import app.core.AppContextHolder;
import app.site.SiteSettingsStore;

/**
 * Request settings that apply to one URL; for now the user agent: the site's own one when its
 * site settings set one, else WebView's default.
 */
public final class AppSettings {
    public final String userAgent;

    private AppSettings(String userAgent) {
        this.userAgent = userAgent;
    }

    public static AppSettings forUrl(String url) {
        String host = AppUtils.getHostFromUrl(url);
        SiteSettingsStore.Dao dao = SiteSettingsStore.database.siteSettingsDao();
        String userAgent = null;
        if (!TextUtils.isEmpty(host) && dao.hasUserAgent(host)) {
            userAgent = dao.getUserAgent(host);
        }
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = WebSettings.getDefaultUserAgent(AppContextHolder.appContext);
        }
        return new AppSettings(userAgent);
    }
}
