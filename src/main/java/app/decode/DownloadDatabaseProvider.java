/*
 * Lazily builds and caches the single Room download database, named webview_download, on first
 * request.
 */
package app.decode;

import android.content.Context;

import androidx.room.Room;

import com.xm.browser.feature.download.database.DownloadDatabase;

public final class DownloadDatabaseProvider {

    public static final DownloadDatabaseProvider INSTANCE = DatabaseHolder.provider;
    public Context context;
    public DownloadDatabase database;

    // 首次调用时构建数据库实例
    public final synchronized DownloadDatabase getDatabase() {
        // Synchronized so concurrent first calls build only one instance; context must already be
        // assigned because the builder needs it, and main-thread queries are allowed.
        if (database == null) {
            DownloadDatabase db = Room.databaseBuilder(context,
                            DownloadDatabase.class,
                            "webview_download")
                    .allowMainThreadQueries()

                    .build();
            database = (DownloadDatabase) db;
        }
        return database;
    }
}
