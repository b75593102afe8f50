/*
 * Runs one of three actions keyed by a long. Opcodes 0 and 1 set the maximum size or page size on
 * a SupportSQLiteDatabase. Any other opcode deletes all adblock_rules rows whose list_id equals
 * that long.
 */
package androidx.room.support;

import functions.ConnectionAction;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class LongKeyOperation implements ConnectionAction {
    public final int opcode;
    public final long listId;

    public LongKeyOperation(long listId, int opcode) {
        this.opcode = opcode;
        this.listId = listId;
    }

    @Override
    public final Object invoke(Object connection) {
        switch (opcode) {
            case 0:
                // Returns setMaximumSize's long result, boxed.
                return ((SupportSQLiteDatabase) connection).setMaximumSize(listId);

            case 1:
                ((SupportSQLiteDatabase) connection).setPageSize(listId);
                return null;

            // Any opcode other than 0 or 1 lands here.
            default:
                String sql = "DELETE FROM adblock_rules WHERE list_id = ?";
                SQLiteStatement statement = ((SQLiteConnection) connection).prepare(sql);
                try {
                    statement.bindLong(1, listId);
                    statement.step();
                } finally {
                    statement.close();
                }
                return null;
        }
    }
}
