package repository;

import com.xm.plugin_browser.database.XMBrowserDatabase;

/**
 * Gives a page access to the browser-data database (bookmarks, history, home sites, site settings).
 */
public final class BrowserRepository {
    public XMBrowserDatabase database;
}
