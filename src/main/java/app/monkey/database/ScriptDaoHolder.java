/*
 * Keeps a Room database handle together with seven MultiEntityInsertAdapter instances built with
 * the fixed codes 6 through 12, each in its own final field. Every field is set once in the
 * constructor, so the holder does not change after creation and callers read the adapters
 * directly.
 */
package app.monkey.database;

import androidx.room.RoomDatabase;

import adblock.database.MultiEntityInsertAdapter;

import com.xm.browser.feature.monkey.database.MonkeyDatabase;

public final class ScriptDaoHolder{

    public final RoomDatabase database;

    public final MultiEntityInsertAdapter sqlAction6;

    public final MultiEntityInsertAdapter sqlAction7;

    public final MultiEntityInsertAdapter sqlAction8;

    public final MultiEntityInsertAdapter sqlAction9;

    public final MultiEntityInsertAdapter sqlAction10;

    public final MultiEntityInsertAdapter sqlAction11;

    public final MultiEntityInsertAdapter sqlAction12;

    /**
     * The MonkeyDatabase argument is stored under its RoomDatabase supertype.
     */
    public ScriptDaoHolder(MonkeyDatabase adBlockDb) {
        database = adBlockDb;
        sqlAction6 = new MultiEntityInsertAdapter(6);
        sqlAction7 = new MultiEntityInsertAdapter(7);
        sqlAction8 = new MultiEntityInsertAdapter(8);
        sqlAction9 = new MultiEntityInsertAdapter(9);

        sqlAction10 = new MultiEntityInsertAdapter(10);
        sqlAction11 = new MultiEntityInsertAdapter(11);
        sqlAction12 = new MultiEntityInsertAdapter(12);
    }
}
