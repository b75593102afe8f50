/*
 * Connection callback that runs one database write for a DownloadInfo2 argument, choosing by kind
 * between an update through the owner's target adapter and an insert through its data adapter.
 */
package app.decode;

import functions.ConnectionAction;

import adblock.database.MultiEntityInsertAdapter;
import adblock.database.RecordUpdateAdapter;

import androidx.sqlite.SQLiteConnection;

import app.download.serial.DownloadInfo2;

public final class DbOperation implements ConnectionAction {

    public final int kind;
    public final DispatchTask owner;
    public final DownloadInfo2 argument;

    public DbOperation(DispatchTask owner, DownloadInfo2 argument, int i) {
        kind=i;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object o) {
        // Kind 0 updates and yields null; every other kind inserts and yields the adapter's
        // returned id.
        int mode = kind;
        SQLiteConnection connection = (SQLiteConnection) o;
        switch (mode) {
            case 0:
                ((RecordUpdateAdapter)owner.target)
                        .handle(connection,  argument);
                return null;
            default:
                return ((MultiEntityInsertAdapter)owner.data)
                        .insertAndReturnId(connection, argument);
        }
    }
}
