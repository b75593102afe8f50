package app.loader;

import android.content.res.AssetManager;

/**
 * Loads asset paths through the factory's fetchers.
 */
public final class AssetResourceLoader {
    public final AssetManager assetManager;
    public final AssetFetcherFactory factory;

    public AssetResourceLoader(AssetManager assetManager, AssetFetcherFactory factory) {
        this.assetManager = assetManager;
        this.factory = factory;
    }

    public Object fetcher(String assetPath) {
        return factory.buildFetcher(assetManager, assetPath);
    }
}
