/*
 * Passes the codec to BaseCodecLoader and adds no behavior.
 */
package app.loader;

import app.codec.BaseCodecLoader;

public final class AssetLoaderWrapper extends BaseCodecLoader {
    public AssetLoaderWrapper(Codec codec) {
        super(codec);
    }
}
