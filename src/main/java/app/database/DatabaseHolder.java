package app.database;

public abstract class DatabaseHolder {

    /**
     * Created once at class initialization; DatabaseManager.instance refers to this same object.
     */
    public static final DatabaseManager instance = new DatabaseManager();

}
