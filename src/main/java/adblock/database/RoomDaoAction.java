/*
 * Wraps one write of a ScriptInfo entity as a connection action. Operation 0 passes the entity to
 * the adapter in daos.notification and returns null; any other operation inserts through
 * daos.overlay and returns what insertAndReturnId gives back.
 */
package adblock.database;

import functions.ConnectionAction;

import app.model.ScriptInfo;

import androidx.sqlite.SQLiteConnection;

public final class RoomDaoAction implements ConnectionAction {
    public final int operation;
    public final NotificationViewHelper daos;
    public final ScriptInfo entity;
    public RoomDaoAction(NotificationViewHelper daos, ScriptInfo entity, int operation) {
        this.operation = operation;
        this.daos = daos;
        this.entity = entity;
    }

    @Override
    public Object invoke(Object _connection) {
        // The argument arrives as Object and is cast, so anything other than an SQLiteConnection
        // throws ClassCastException.
        final SQLiteConnection connection = (SQLiteConnection) _connection;
        switch (this.operation) {
            case 0:
                ((RecordUpdateAdapter)this.daos.notification).handle(connection, this.entity);
                return null;
            default:
                return ((MultiEntityInsertAdapter)this.daos.overlay).insertAndReturnId(connection, this.entity);
        }
    }
}
