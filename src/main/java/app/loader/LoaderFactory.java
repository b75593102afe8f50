package app.loader;

/**
 * Builds the asset loader for the given key.
 */
public interface LoaderFactory {
    AssetResourceLoader openAsset(AssetFetcherKey key);
}
