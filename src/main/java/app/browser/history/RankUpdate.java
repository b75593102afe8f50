/*
 * Writes a new rank for one row, found by uid, in either the bookmark table or the main page site
 * table, returning null. The two branches differ only in table name; each prepares, binds rank
 * then uid, steps once and closes.
 */
package app.browser.history;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import functions.ConnectionAction;

public final class RankUpdate implements ConnectionAction {
    public final long rank;
    public final int mode;
    public final int uid;

    /**
     * Arguments come as rank, uid, mode; because the switch has only a default besides 0, any
     * nonzero mode, negative ones included, reaches the main page table.
     */
    public RankUpdate(long rank, int uid, int mode) {
        this.mode = mode;
        this.rank = rank;
        this.uid = uid;
    }

    // Mode 0 ranks a bookmark; any other mode ranks a main page site.
    @Override // app.database.ConnectionAction
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                long bookmarkRank = this.rank;
                int bookmarkUid = this.uid;
                SQLiteConnection bookmarkConnection = (SQLiteConnection) obj;
                // An unknown uid matches no row and leaves the table unchanged without error.
                SQLiteStatement bookmarkStatement = bookmarkConnection.prepare("UPDATE book_mark_site SET rank=? where uid=?");
                try {
                    bookmarkStatement.bindLong(1, bookmarkRank);
                    bookmarkStatement.bindLong(2, bookmarkUid);
                    bookmarkStatement.step();
                    return null;
                } finally {
                    bookmarkStatement.close();
                }
            default:
                long pageRank = this.rank;
                int pageUid = this.uid;
                SQLiteConnection pageConnection = (SQLiteConnection) obj;
                // Only the rank column changes; every other column of the row stays as stored.
                SQLiteStatement pageStatement = pageConnection.prepare("UPDATE main_page_site SET rank=? where uid=?");
                try {
                    pageStatement.bindLong(1, pageRank);
                    pageStatement.bindLong(2, pageUid);
                    pageStatement.step();
                    return null;
                } finally {
                    pageStatement.close();
                }
        }
    }
}
