/*
 * Captures a SupportSQLiteQuery and exposes createCursorWithBindings as a four-argument function;
 * FrameworkCursorFactory holds instances of it as its target for kinds other than 0.
 */
package androidx.sqlite.db.framework;

import functions.QuadFunction;

import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;

public final class SupportQueryCursorFactory implements QuadFunction {
    public final SupportSQLiteQuery query;

    public SupportQueryCursorFactory(SupportSQLiteQuery supportSQLiteQuery) {
        this.query = supportSQLiteQuery;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // Arguments are cast in order as database, cursor driver, edit-table string and
        // SQLiteQuery, so any other order throws ClassCastException.
        return FrameworkSQLiteDatabase.createCursorWithBindings(this.query, (SQLiteDatabase) obj, (SQLiteCursorDriver) obj2, (String) obj3, (SQLiteQuery) obj4);
    }
}
