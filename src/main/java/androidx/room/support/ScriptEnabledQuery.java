/*
 * Puts two unrelated database actions behind one ConnectionAction, picked by the kind passed to
 * the constructor. Kind 0 switches foreign-key enforcement on a SupportSQLiteDatabase to the given
 * flag. Every other kind reads all script rows whose enabled column matches the flag into a list
 * of ScriptEntity objects. The flag is the only input either branch uses.
 */
package androidx.room.support;

import functions.ConnectionAction;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;

import entity.ScriptEntity;

public final class ScriptEnabledQuery implements ConnectionAction {
    public final int kind;

    public final boolean enabled;

    /**
     * Mind the argument order: the flag comes first and the kind second.
     */
    public ScriptEnabledQuery(boolean z, int i) {
        this.kind = i;
        this.enabled = z;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ((SupportSQLiteDatabase) obj).setForeignKeyConstraintsEnabled(this.enabled);
                // Returns Unit because this branch produces no value but invoke must return an
                // Object.
                return kotlin.Unit.INSTANCE;
            default:
                // SQLite has no boolean type, so the flag is bound as an integer: true gives 1 and
                // matches rows stored with enabled=1, false gives 0.
                int i4 = this.enabled ? 1 : 0;
                SQLiteStatement prepare = ((SQLiteConnection) obj).prepare("SELECT * FROM script WHERE enabled=?");
                ArrayList<ScriptEntity> arrayList;
                try {
                    prepare.bindLong(1, i4);
                    // Column positions are looked up by name once, before stepping, so the loop
                    // can read by index; a missing column throws here before any row is read.
                    int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "uid");
                    int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "name");
                    int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "namespace");
                    int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "description");
                    int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "downloadurl");
                    int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "updateurl");
                    int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "installurl");
                    int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "icon");
                    int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "runat");
                    int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "unwrap");
                    int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "version");
                    int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "content");
                    int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "enabled");
                    arrayList = new ArrayList<>();
                    // Each step moves to the next matching row; with no matches the loop never
                    // runs and an empty list is returned.
                    while (prepare.step()) {
                        // Text columns are checked with isNull first so that a NULL cell becomes a
                        // Java null.
                        String text = prepare.isNull(columnIndexOrThrow2) ? null : prepare.getText(columnIndexOrThrow2);
                        String text2 = prepare.isNull(columnIndexOrThrow3) ? null : prepare.getText(columnIndexOrThrow3);
                        String text3 = prepare.isNull(columnIndexOrThrow4) ? null : prepare.getText(columnIndexOrThrow4);
                        String text4 = prepare.isNull(columnIndexOrThrow5) ? null : prepare.getText(columnIndexOrThrow5);
                        String text5 = prepare.isNull(columnIndexOrThrow6) ? null : prepare.getText(columnIndexOrThrow6);
                        String text6 = prepare.isNull(columnIndexOrThrow7) ? null : prepare.getText(columnIndexOrThrow7);
                        String text7 = prepare.isNull(columnIndexOrThrow8) ? null : prepare.getText(columnIndexOrThrow8);
                        String text8 = prepare.isNull(columnIndexOrThrow9) ? null : prepare.getText(columnIndexOrThrow9);
                        int unwrap = (int) prepare.getLong(columnIndexOrThrow10);
                        String text9 = prepare.isNull(columnIndexOrThrow11) ? null : prepare.getText(columnIndexOrThrow11);
                        String content = null;
                        if (!prepare.isNull(columnIndexOrThrow12)) {
                            content = prepare.getText(columnIndexOrThrow12);
                        }
                        // Any nonzero stored value counts as enabled, e.g. 2 yields true and 0
                        // yields false.
                        boolean z = ((int) prepare.getLong(columnIndexOrThrow13)) != 0;
                        ScriptEntity scriptEntity = new ScriptEntity(unwrap, text, text2, text3, text4, text5, text6, text7, text8, text9, content, z);
                        // uid is not a constructor argument, so it is set on the entity after
                        // construction.
                        scriptEntity.uid = (int) prepare.getLong(columnIndexOrThrow);
                        arrayList.add(scriptEntity);
                    }
                } finally {
                    // Closing in finally releases the statement even when a lookup or read throws;
                    // the exception then propagates and no list is returned.
                    prepare.close();
                }
                return arrayList;
        }
    }
}
