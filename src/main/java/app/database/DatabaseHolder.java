package app.database;

public abstract class DatabaseHolder {

    /**
     * The same object as DatabaseManager.instance, which is created there.
     */
    public static final DatabaseManager instance = DatabaseManager.instance;

}
