/*
 * Picks one of six static helpers on AutoClosingRoomOpenHelper by the kind given at construction,
 * applies it to the object passed to invoke and returns its result. Kinds 0 to 4 expect a
 * SupportSQLiteStatement, and any other kind expects a SupportSQLiteDatabase. If the caller passes
 * the wrong type, the cast throws ClassCastException.
 */
package androidx.room.support;

import functions.ConnectionAction;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class StatementDispatcher implements ConnectionAction {
    public final int kind;

    public StatementDispatcher(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteStatement.executeStatement((SupportSQLiteStatement) obj);
            case 1:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteStatement.executeUpdateDeleteStatement((SupportSQLiteStatement) obj);
            case 2:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteStatement.executeInsertStatement((SupportSQLiteStatement) obj);
            case 3:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteStatement.simpleQueryForLongStatement((SupportSQLiteStatement) obj);
            case 4:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteStatement.simpleQueryForStringStatement((SupportSQLiteStatement) obj);
            // Every value outside 0 to 4, negatives included, lands here.
            default:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.getDatabaseProperty((SupportSQLiteDatabase) obj);
        }
    }
}
