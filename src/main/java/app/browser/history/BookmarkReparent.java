/*
 * Moves one bookmark row, found by uid, to a new parent and level in one UPDATE on the given
 * connection, returning null.
 */
package app.browser.history;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import functions.ConnectionAction;

public final class BookmarkReparent implements ConnectionAction {
    public final int level;
    public final int parentUid;
    public final int uid;

    public BookmarkReparent(int level, int parentUid, int uid) {
        this.level = level;
        this.parentUid = parentUid;
        this.uid = uid;
    }

    @Override // app.database.ConnectionAction
    public final Object invoke(Object obj) {
        int level = this.level;
        int parentUid = this.parentUid;
        int uid = this.uid;
        SQLiteConnection connection = (SQLiteConnection) obj;
        // Both columns are set by one statement, so they change together or not at all; other
        // columns stay as they are, and an unknown uid changes nothing.
        SQLiteStatement statement = connection.prepare("UPDATE book_mark_site SET level=?,parent_uid=? where uid=?");
        try {
            long levelValue = level;
            statement.bindLong(1, levelValue);
            statement.bindLong(2, parentUid);
            statement.bindLong(3, uid);
            statement.step();
            return null;
        } finally {
            // The statement is closed even if a bind or step throws.
            statement.close();
        }
    }
}
