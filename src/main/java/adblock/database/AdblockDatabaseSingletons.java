package adblock.database;

public abstract class AdblockDatabaseSingletons {
    /**
     * This is the same object as AdblockDatabaseHolder.INSTANCE, which is created there.
     */
    public static final AdblockDatabaseHolder INSTANCE = AdblockDatabaseHolder.INSTANCE;
    public AdblockDatabaseSingletons() {
    }

}
