/*
 * Keeps one lazily built Room database named webview_monkey, reached through the static instance.
 * The context field must be set before the first getDatabase call, because the builder reads it
 * then.
 */
package app.monkey.database;

import android.content.Context;

import androidx.room.Room;

import com.xm.browser.feature.monkey.database.MonkeyDatabase;

public final class MonkeyDatabaseHolder {
    public static final MonkeyDatabaseHolder instance = SqlStatements.DEFAULT_ACTION;
    public Context context = null;
    public MonkeyDatabase database = null;

    /**
     * Synchronized so that two threads calling at once for the first time still build only one
     * database object.
     */
    public final synchronized MonkeyDatabase getDatabase() {
        if (this.database == null) {
            this.database = (MonkeyDatabase) Room.databaseBuilder(this.context, MonkeyDatabase.class, "webview_monkey").allowMainThreadQueries().build();
        }
        return this.database;
    }
}
