/*
 * Packages one write against page-site data as a deferred action: invoke receives the database or
 * connection and either inserts a row or updates one keyed by uid. The constructor used fixes
 * kind, and kind decides both the operation and how the name, uid and value fields are read.
 */
package androidx.room.support;

import functions.ConnectionAction;

import android.content.ContentValues;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class PageSiteWriter implements ConnectionAction {
    public final int kind;

    public final String name;
    public final int uid;
    public final Object value;

    /**
     * Kind 0: name is the target table, i is passed to insert as its conflict-algorithm argument,
     * and the ContentValues supply the columns.
     */
    public PageSiteWriter(String str, int i, ContentValues contentValues) {
        this.kind = 0;
        this.name = str;
        this.uid = i;
        this.value = contentValues;
    }

    public PageSiteWriter(String str, String str2, int i) {
        this.kind = 1;
        this.name = str;
        this.value = str2;
        this.uid = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ContentValues contentValues = (ContentValues) this.value;
                // Returns whatever insert returns, so this branch does not return null.
                return ((SupportSQLiteDatabase) obj).insert(this.name, this.uid, contentValues);
            default:
                SQLiteConnection sQLiteConnection = (SQLiteConnection) obj;
                String str = (String) this.value;
                int i = this.uid;
                String str2 = this.name;
                String str3 = "UPDATE main_page_site SET name=?,url=? where uid=?";
                SQLiteStatement prepare = sQLiteConnection.prepare(str3);
                try {
                    // Parameter 1 is the site name and 2 the url; a null in either is bound as SQL
                    // NULL instead of going to bindText.
                    if (str2 == null) {
                        prepare.bindNull(1);
                    } else {
                        prepare.bindText(1, str2);
                    }
                    if (str == null) {
                        prepare.bindNull(2);
                    } else {
                        prepare.bindText(2, str);
                    }
                    prepare.bindLong(3, i);
                    prepare.step();
                    return null;
                } finally {
                    prepare.close();
                }
        }
    }
}
