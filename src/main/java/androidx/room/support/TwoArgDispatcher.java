/*
 * Captures two values at construction and, on invoke, passes them with the supplied
 * SupportSQLiteDatabase to one of two AutoClosingRoomOpenHelper helpers chosen by kind.
 */
package androidx.room.support;

import functions.ConnectionAction;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class TwoArgDispatcher implements ConnectionAction {
    public final int kind;

    public final Object first;
    public final Object second;

    public TwoArgDispatcher(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0: first must be the statement wrapper and second the nested action; other
                // kinds expect an SQL string and an argument array.
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteStatement.runWithCompiledStatement((AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteStatement) this.first, (ConnectionAction) this.second, (SupportSQLiteDatabase) obj);
            default:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.execSqlWithArgs((String) this.first, (Object[]) this.second, (SupportSQLiteDatabase) obj);
        }
    }
}
