/*
 * Edits one bookmark row, found by uid, setting its name, url and parent in a single UPDATE on the
 * given connection and returning null.
 */
package app.browser.history;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import functions.ConnectionAction;

public final class BookmarkEditUpdate implements ConnectionAction {

    public final String name;
    public final String url;
    public final int parentUid;
    public final int uid;
    public BookmarkEditUpdate(int parentUid, int uid, String name, String url) {
        this.name = name;
        this.url = url;
        this.parentUid = parentUid;
        this.uid = uid;
    }

    @Override // app.database.ConnectionAction
    public final Object invoke(Object obj) {
        int parentUid = this.parentUid;
        int uid = this.uid;
        SQLiteConnection connection = (SQLiteConnection) obj;
        // Only these three columns change; level, type, icon and rank stay as stored, and an
        // unknown uid updates nothing without raising an error.
        SQLiteStatement statement = connection.prepare("UPDATE book_mark_site SET name=?,url=?,parent_uid=? where uid=?");
        String name = this.name;
        try {
            // Null text is bound as SQL NULL rather than passed to bindText.
            if (name == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, name);
            }
            String url = this.url;
            if (url == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, url);
            }
            long parentUidValue = parentUid;
            statement.bindLong(3, parentUidValue);
            long uidValue = uid;
            statement.bindLong(4, uidValue);
            statement.step();
            return null;
        } finally {
            // Closing in finally releases the prepared statement even when a bind or step throws.
            statement.close();
        }
    }
}
