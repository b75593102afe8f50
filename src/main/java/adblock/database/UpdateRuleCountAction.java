/*
 * Sets ruleNum and update_time on every adblock_list row whose url equals the given url, and
 * returns null; a url that matches no row changes nothing.
 */
package adblock.database;

import functions.ConnectionAction;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class UpdateRuleCountAction implements ConnectionAction {
    public final int ruleNum;
    public final long updateTime;
    public final String url;
    public UpdateRuleCountAction(int ruleNum, long updateTime, String url) {
        this.ruleNum = ruleNum;
        this.updateTime = updateTime;
        this.url = url;
    }

    @Override
    public Object invoke(Object _connection) {
        final SQLiteStatement _stmt = ((SQLiteConnection) _connection).prepare("UPDATE adblock_list set ruleNum=?,update_time=? WHERE url=?");
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, this.ruleNum);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, this.updateTime);
            _argIndex = 3;
            // A null url is bound as NULL, and url=NULL is never true in SQL, so no row is
            // updated.
            if (this.url == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindText(_argIndex, this.url);
            }
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return null;
    }
}
