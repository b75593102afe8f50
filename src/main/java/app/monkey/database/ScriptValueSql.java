/*
 * Performs one operation on the script_has_value table of named values keyed by name, namespace
 * and valuename, chosen by the code passed at construction. Codes 0 to 2 cast the payload to the
 * value name and work on a SQLiteConnection: 0 deletes the entry, 1 counts matching entries and 2
 * reads the stored value. Any other code instead calls SupportSQLiteDatabase.delete, reusing
 * scriptName, namespace and payload as table, where clause and arguments. Prepared statements are
 * closed in finally blocks.
 */
package app.monkey.database;

import functions.ConnectionAction;

import androidx.room.support.AutoClosingRoomOpenHelper;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.Serializable;

public final class ScriptValueSql implements ConnectionAction {

    public final int operation;

    public final String scriptName;

    public final String namespace;

    /**
     * A String value name for codes 0 to 2, which cast it and fail with ClassCastException on any
     * other type; an Object[] of where-clause arguments for other codes.
     */
    public final Serializable payload;

    public ScriptValueSql(String scriptName, String namespace, Serializable serializable, int type) {

        operation = type;
        this.scriptName = scriptName;
        this.namespace = namespace;
        payload = serializable;
    }

    @Override
    public final Object invoke(Object connection) {
        switch (operation) {
            case 0: {

                String key = (String) payload;
                SQLiteStatement statement = ((SQLiteConnection) connection).prepare(
                        "DELETE FROM  script_has_value WHERE name=? AND namespace=? AND valuename=?");

                try {

                    if (scriptName == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindText(1, scriptName);
                    }

                    if (namespace == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindText(2, namespace);
                    }

                    if ( key == null)   {
                        statement.bindNull(3);
                    } else {
                        statement.bindText(3, key);
                    }

                    // Deleting an absent entry is not an error; the step simply affects no row and
                    // null is returned.
                    statement.step();

                    return null;
                } finally {
                    statement.close();
                }
            }

            case 1: {

                String key = (String) payload;

                SQLiteStatement statement = ((SQLiteConnection) connection).prepare(
                        "SELECT COUNT(*) FROM script_has_value WHERE name=? AND namespace=? AND valuename=?");

                try {

                    if ( scriptName == null ) {
                        statement.bindNull(1);
                    }
                    else {
                        statement.bindText(1, scriptName);
                    }

                    if ( namespace == null ) {
                        statement.bindNull(2);
                    }  else {
                        statement.bindText(2, namespace);
                    }

                    if ( key == null ) {
                        statement.bindNull(3);
                    } else {
                        statement.bindText( 3, key );
                    }

                    int count = 0;

                    // COUNT(*) yields one row even when nothing matches, so a missing entry gives
                    // 0; the guard keeps 0 if no row comes back.
                    if (statement.step()) {
                        count = (int) statement.getLong(0);
                    }

                    // Returned boxed as an Integer through the Object result.
                    return count;

                } finally {
                    statement.close();
                }
            }

            case 2: {

                String key = (String) payload;

                SQLiteStatement statement = ((SQLiteConnection) connection).prepare
                        (
                                "SELECT value FROM script_has_value WHERE name=? AND namespace=? AND valuename=?"
                        );

                try {

                    if ( scriptName == null ) {
                        statement.bindNull(1);
                    }
                    else {
                        statement.bindText(1, scriptName);
                    }

                    if ( namespace == null ) {
                        statement.bindNull(2);
                    }
                    else{
                        statement.bindText(2, namespace);
                    }

                    if ( key == null ) {
                        statement.bindNull(3);
                    }
                    else { statement.bindText(3, key); }

                    String result = null;

                    // Returns null both when no row matches and when the stored value is NULL, so
                    // callers cannot tell the two apart from this result.
                    if (statement.step() && !statement.isNull(0)) {
                        result = statement.getText(0);
                    }

                    return result;
                } finally {
                    statement.close();
                }
            }

            default: {

                // here the argument is a SupportSQLiteDatabase, not a connection
                Object[] args = (Object[]) payload;

                // Here scriptName is the table name, namespace the where clause with ?
                // placeholders and payload its arguments; the result is the number of deleted
                // rows, boxed as an Integer.
                return ((SupportSQLiteDatabase) connection).delete(scriptName, namespace, args);
            }
        }
    }
}
