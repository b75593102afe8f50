/*
 * Lazily builds and caches the Room database file webview_browser, allowing queries on the main
 * thread; context must be set before the first getDatabase call.
 */
package app.database;

import android.content.Context;

import androidx.room.Room;

import com.xm.plugin_browser.database.XMBrowserDatabase;

public final class DatabaseManager {

    public static final DatabaseManager instance = new DatabaseManager();
    public Context context;

    public XMBrowserDatabase database;

    /**
     * Synchronized, so concurrent first calls build only one database.
     */
    public synchronized XMBrowserDatabase getDatabase() {
        if (this.database == null) {
            this.database = Room
                    .databaseBuilder(this.context, XMBrowserDatabase.class, "webview_browser")
                    .allowMainThreadQueries()
                    .build();
        }
        return this.database;
    }
}
