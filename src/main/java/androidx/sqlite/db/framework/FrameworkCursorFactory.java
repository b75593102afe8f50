/*
 * Adapts the Android framework's cursor-factory callback, which the framework calls when a query
 * runs, to one of two static builders on FrameworkSQLiteDatabase, chosen by kind.
 */
package androidx.sqlite.db.framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;

public final class FrameworkCursorFactory implements SQLiteDatabase.CursorFactory {
    public final int kind;

    /**
     * Kind 0 expects a SupportSQLiteQuery here and any other kind a SupportQueryCursorFactory; a
     * mismatch fails with ClassCastException only when newCursor runs.
     */
    public final Object target;

    public FrameworkCursorFactory(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase sQLiteDatabase, SQLiteCursorDriver sQLiteCursorDriver, String str, SQLiteQuery sQLiteQuery) {
        switch (this.kind) {
            case 0:
                return FrameworkSQLiteDatabase.newCursorForQuery((SupportSQLiteQuery) this.target, sQLiteDatabase, sQLiteCursorDriver, str, sQLiteQuery);
            default:
                return FrameworkSQLiteDatabase.newCursorFromFactory((SupportQueryCursorFactory) this.target, sQLiteDatabase, sQLiteCursorDriver, str, sQLiteQuery);
        }
    }
}
