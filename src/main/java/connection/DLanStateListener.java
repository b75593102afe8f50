package connection;

/**
 * The two raw sides of one socket connection: items reads (ResourceKey), owner writes (RawSink).
 */
public final class DLanStateListener {
    public final Object items;
    public final Object owner;

    public DLanStateListener(ResourceKey source, RawSink sink) {
        this.items = source;
        this.owner = sink;
    }
}
