package adblock.database;

public abstract class AdblockDatabaseSingletons {
    /**
     * This is the same object as AdblockDatabaseHolder.INSTANCE; it is created here.
     */
    public static final AdblockDatabaseHolder INSTANCE = new AdblockDatabaseHolder();
    public AdblockDatabaseSingletons() {
    }

}
