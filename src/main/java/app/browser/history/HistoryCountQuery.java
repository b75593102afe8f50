/*
 * Counts browser_history rows with a given URL and a time_stamp at or after a minimum, run as an
 * action on an SQLite connection.
 */
package app.browser.history;

import functions.ConnectionAction;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class HistoryCountQuery implements ConnectionAction {
    public final String url;
    public final long minTimestamp;

    public HistoryCountQuery(String url, long minTimestamp) {
        this.url = url;
        this.minTimestamp = minTimestamp;
    }

    /**
     * A null URL is bound with bindNull, and because "url=?" never matches NULL the count is 0.
     * The statement is closed in finally even if a bind or the step throws. The long count is
     * narrowed to int.
     */
    @Override
    public final Object invoke(Object o) {
        long minTimestamp = this.minTimestamp;
        SQLiteStatement statement = ((SQLiteConnection) o)
                .prepare("SELECT count(*) FROM browser_history where url=? AND time_stamp>=?");
        String url = this.url;
        try {
            if (url == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, url);
            }
            statement.bindLong(2, minTimestamp);
            return statement.step() ? (int) statement.getLong(0) : 0;
        } finally {
            statement.close();
        }
    }
}
