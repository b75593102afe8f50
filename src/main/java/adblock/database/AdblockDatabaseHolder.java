/*
 * Lazily builds one Room database named webview_adblock on the first getDatabase call and keeps it
 * in a shared singleton; context must be assigned before that first call.
 */
package adblock.database;

import android.content.Context;

import androidx.room.Room;

import com.xm.browser.feature.adblock.database.AdblockDatabase;

public final class AdblockDatabaseHolder {

    public static final AdblockDatabaseHolder INSTANCE = new AdblockDatabaseHolder();
    public AdblockDatabase database;
    public Context context;

    /**
     * Synchronized so that concurrent first calls build only one instance; queries on the main
     * thread are allowed.
     */
    public synchronized AdblockDatabase getDatabase() {
        if (database == null) {
            database = Room.databaseBuilder(context, AdblockDatabase.class,
                            "webview_adblock")
                    .allowMainThreadQueries()
                    .build();
        }
        return database;
    }
}
