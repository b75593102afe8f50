/*
 * Exposes one shared MonkeyDatabaseHolder, created once when the class loads.
 */
package app.monkey.database;

public abstract class SqlStatements {

    public static final MonkeyDatabaseHolder DEFAULT_ACTION = new MonkeyDatabaseHolder();
}
