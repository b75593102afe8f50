/*
 * Sets the level of the book_mark_site rows that match one uid, run as a connection action that
 * prepares, binds and steps a single UPDATE.
 */
package app.browser.history;

import functions.ConnectionAction;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class UpdateBookmarkLevel implements ConnectionAction {
	public final int level;
	public final int uid;

	public UpdateBookmarkLevel(int level, int uid) {
		this.level = level;
		this.uid = uid;
	}

	@Override
	public final Object invoke(Object o) {
		String _sql = "UPDATE book_mark_site SET level=? where uid=?";
		final SQLiteStatement _stmt = ((SQLiteConnection) o).prepare(_sql);
		try {
			int _argIndex = 1;
			_stmt.bindLong(_argIndex, level);
			_argIndex = 2;
			_stmt.bindLong(_argIndex, uid);
			// The statement is closed in finally even if binding or stepping throws; the action
			// returns null, not a row count.
			_stmt.step();
		} finally {
			_stmt.close();
		}
		return null;
	}
}
