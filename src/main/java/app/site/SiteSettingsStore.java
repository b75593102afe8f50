package app.site;

import android.text.TextUtils;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import java.util.List;

import com.xm.plugin_browser.database.XMBrowserDatabase;

import app.bookmark.model.WebsitePermissions;
import app.browser.history2.BrowserHistoryStoreImpl;
import app.browser.history2.SettingsStore;
import app.core.AppContextHolder;
import app.database.DatabaseManager;
import app.database.statements.BrowserDatabaseQuery;

/**
 * The per-site settings (website_manage rows, read as WebsitePermissions) that the web page
 * applies: database.siteSettingsDao() answers for one host; browserDatabase()/settingsStore() give
 * the database and its store. A host without a row has no
 * settings, and every flag reads false.
 */
public final class SiteSettingsStore {
    public static final SiteSettingsStore database = new SiteSettingsStore();

    public final Dao dao = new Dao();

    private SiteSettingsStore() {
    }

    public Dao siteSettingsDao() {
        return dao;
    }

    /**
     * The browser database (webview_browser), built on first use with the app context.
     */
    public static XMBrowserDatabase browserDatabase() {
        DatabaseManager manager = DatabaseManager.instance;
        if (manager.context == null) {
            manager.context = AppContextHolder.appContext;
        }
        return manager.getDatabase();
    }

    /**
     * The store that writes history rows and site decisions into the browser database.
     */
    public static SettingsStore settingsStore() {
        BrowserHistoryStoreImpl store = new BrowserHistoryStoreImpl();
        store.database = browserDatabase();
        return store;
    }

    public static final class Dao {

        public WebsitePermissions find(String host) {
            if (TextUtils.isEmpty(host)) {
                return null;
            }
            RoomDatabase db = browserDatabase();
            List rows = (List) DBUtil.performBlocking(db, true, false, new BrowserDatabaseQuery(host, 25));
            return rows == null || rows.isEmpty() ? null : (WebsitePermissions) rows.get(0);
        }

        public boolean hasSite(String host) {
            return find(host) != null;
        }

        // the restricted mode of WebPageFragment.hasEnabledRule: the site's own rules are in force
        // (is_enable, which every insert sets) and is_refresh_mode_enable is on, the pair that the
        // main menu's per-site row toggles and tints by (isReserved and hasEntry)
        public boolean isEnabled(String host) {
            WebsitePermissions row = find(host);
            return row != null && row.notifications && row.downloads;
        }

        // is_desktop_ua_enable
        public boolean isDesktopMode(String host) {
            WebsitePermissions row = find(host);
            return row != null && row.sensors;
        }

        // a restricted page may load resources of (and navigate to) another host when that host
        // is in the same mode
        public boolean isCrossSiteAllowed(String host) {
            return isEnabled(host);
        }

        // is_ban_open_app_enable
        public boolean isOpenAppBlocked(String host) {
            WebsitePermissions row = find(host);
            return row != null && row.autoplay;
        }

        // is_ban_open_link_enable
        public boolean isCrossDomainJumpBlocked(String host) {
            WebsitePermissions row = find(host);
            return row != null && row.popups;
        }

        // the same rows under the names WebPageFragment reads them by (service.getRules())
        public boolean hasRule(String host) {
            return hasSite(host);
        }

        public boolean isDesktop(String host) {
            return isDesktopMode(host);
        }

        // is_ban_pic_enable
        public boolean isImageBlocked(String host) {
            WebsitePermissions row = find(host);
            return row != null && row.javascript;
        }

        // is_ban_js_enable
        public boolean isJsBlocked(String host) {
            WebsitePermissions row = find(host);
            return row != null && row.storage;
        }

        // is_ua_enable
        public boolean hasUserAgent(String host) {
            WebsitePermissions row = find(host);
            return row != null && row.clipboard;
        }

        // ua_string
        public String getUserAgent(String host) {
            WebsitePermissions row = find(host);
            return row == null ? null : row.label;
        }
    }
}
