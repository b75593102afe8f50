package app.loader;

import com.bumptech.glide.load.data.DataFetcher;

/**
 * What a model loader returns for one model: the key its data is cached under and the fetcher
 * that loads the data.
 */
public final class AppSettings {
    public final Object sourceKey;
    public final DataFetcher<?> fetcher;

    public AppSettings(Object sourceKey, DataFetcher<?> fetcher) {
        this.sourceKey = sourceKey;
        this.fetcher = fetcher;
    }
}
