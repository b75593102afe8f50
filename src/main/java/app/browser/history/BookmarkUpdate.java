/*
 * Overwrites the stored fields of every bookmark row whose url matches, in one UPDATE on the given
 * connection. The url is the match key and is not itself changed; icon, name, parent, type, level
 * and rank all take the constructed values.
 */
package app.browser.history;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import functions.ConnectionAction;

public final class BookmarkUpdate implements ConnectionAction {
    public final String iconBase64;
    public final String name;
    public final int parentUid;
    public final int type;
    public final int level;
    public final long rank;
    public final String url;

    /**
     * Constructor order is parent uid, icon, name, rank, url, type, level, which differs from the
     * field order.
     */
    public BookmarkUpdate(int parentUid, String iconBase64, String name, long rank, String url, int type, int level) {
        this.iconBase64 = iconBase64;
        this.name = name;
        this.parentUid = parentUid;
        this.type = type;
        this.level = level;
        this.rank = rank;
        this.url = url;
    }

    // Returns the number of rows changed by the update.
    @Override // app.database.ConnectionAction
    public final Object invoke(Object obj) {
        int parentUid = this.parentUid;
        int type = this.type;
        int level = this.level;
        long rank = this.rank;
        SQLiteConnection connection = (SQLiteConnection) obj;
        SQLiteStatement statement = connection.prepare("UPDATE book_mark_site SET icon_base64 = ?, name = ?, parent_uid = ?, type = ?, level = ?, rank = ? WHERE url = ?");
        String iconBase64 = this.iconBase64;
        try {
            if (iconBase64 == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, iconBase64);
            }
            String name = this.name;
            if (name == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, name);
            }
            long parentUidValue = parentUid;
            statement.bindLong(3, parentUidValue);
            long typeValue = type;
            statement.bindLong(4, typeValue);
            long levelValue = level;
            statement.bindLong(5, levelValue);
            statement.bindLong(6, rank);
            String url = this.url;
            // A null url binds NULL, which equals no row in SQL, so nothing is updated and 0 is
            // returned.
            if (url == null) {
                statement.bindNull(7);
            } else {
                statement.bindText(7, url);
            }
            statement.step();
            // The count is read from the same connection right after step, before any other
            // statement runs on it; for example, two rows sharing the url give 2 and an unknown
            // url gives 0.
            return SQLiteConnectionUtil.getTotalChangedRows(connection);
        } finally {
            statement.close();
        }
    }
}
