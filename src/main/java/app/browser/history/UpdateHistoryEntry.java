/*
 * Rewrites the icon, name, type and timestamp of browser_history rows for one URL, limited to rows
 * whose stored timestamp is at least a lower bound. It runs as a connection action and reports how
 * many rows changed.
 */
package app.browser.history;

import functions.ConnectionAction;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class UpdateHistoryEntry implements ConnectionAction {
	public final String iconBase64;
	public final String name;
	public final int type;
	public final long timeStamp;
	public final String url;
	/**
	 * Lower bound on the stored time_stamp; older rows for the same URL are left as they are.
	 */
	public final long minTimeStamp;

	/**
	 * Parameter order differs from field order: timeStamp comes first and type last.
	 */
	public UpdateHistoryEntry(
			long timeStamp,
			String iconBase64,
			String name,
			long minTimeStamp,
			String url,
			int type
	) {
		this.iconBase64 = iconBase64;
		this.name = name;
		this.type = type;
		this.timeStamp = timeStamp;
		this.url = url;
		this.minTimeStamp = minTimeStamp;
	}

	@Override
	public final Object invoke(Object o) {
		SQLiteConnection _connection = (SQLiteConnection) o;
		String _sql = "UPDATE browser_history SET icon_base64=?, name=?, type=?, time_stamp=? WHERE url=? AND time_stamp>=?";
		final SQLiteStatement _stmt = _connection.prepare(_sql);
		try {
			int _argIndex = 1;
			// Null strings are bound as SQL NULL; for url this means "url=?" matches no row, since
			// NULL never compares equal.
			if (iconBase64 == null) {
				_stmt.bindNull(_argIndex);
			} else {
				_stmt.bindText(_argIndex, iconBase64);
			}
			_argIndex = 2;
			if (name == null) {
				_stmt.bindNull(_argIndex);
			} else {
				_stmt.bindText(_argIndex, name);
			}
			_argIndex = 3;
			_stmt.bindLong(_argIndex, type);
			_argIndex = 4;
			_stmt.bindLong(_argIndex, timeStamp);
			_argIndex = 5;
			if (url == null) {
				_stmt.bindNull(_argIndex);
			} else {
				_stmt.bindText(_argIndex, url);
			}
			_argIndex = 6;
			_stmt.bindLong(_argIndex, minTimeStamp);
			_stmt.step();
			// Returns the count of changed rows, 0 when no row matched.
			return SQLiteConnectionUtil.getTotalChangedRows(_connection);
		} finally {
			_stmt.close();
		}
	}
}
