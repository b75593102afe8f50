package app.engine;

import app.loader.AppSettings;

/**
 * Loads one model's source data for the image engine: loadingData is the load in flight,
 * dataToCache holds fetched data waiting to be written to the disk cache.
 */
public final class SourceGenerator {
    public final SearchTextWatcher callback;
    public final Helper helper;
    public Object originalKey;
    public volatile AppSettings loadingData;
    public Object dataToCache;

    public static final class Helper {
        public final Placeholders diskCacheStrategy;

        public Helper(Placeholders diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
        }
    }

    public SourceGenerator(Helper helper, SearchTextWatcher callback) {
        this.helper = helper;
        this.callback = callback;
    }
}
