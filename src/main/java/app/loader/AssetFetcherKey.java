package app.loader;

/**
 * Key under which an asset loader factory is registered.
 */
public interface AssetFetcherKey {
}
