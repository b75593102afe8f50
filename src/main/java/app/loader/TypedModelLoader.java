/*
 * One ModelLoader whose behavior is picked by kind. Kind 0 takes byte arrays, kind 1 takes models
 * whose string form starts with "data:image", and any other kind takes Files. In every branch the
 * model itself becomes the cache key through ObjectKey, and data is cast to the Codec that the
 * fetcher receives. Callers are expected to check handles before buildLoadData, because
 * buildLoadData casts the model without checking its type.
 */
package app.loader;

import app.options.Options;

import app.keys.ObjectKey;

import app.fetcher.StreamFetcher;

import java.io.File;

public final class TypedModelLoader implements ModelLoader {
    public final Object data;
    /**
     * Any value other than 0 or 1 falls into the File branch in both methods.
     */
    public final int kind;

    public TypedModelLoader(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override // app.loader.ModelLoader
    public final AppSettings buildLoadData(Object model, int width, int height, Options options) {
        switch (kind) {
            case 0:
                byte[] bytes = (byte[]) model;
                return new AppSettings(new ObjectKey(bytes), new ByteArrayFetcher(1, bytes, (Codec) data));
            case 1:
                // The whole string form of the model goes to the fetcher. The File branch builds
                // the same fetcher type but with trailing argument 2 instead of 1.
                return new AppSettings(new ObjectKey(model), new StreamFetcher(model.toString(), (Codec) data, 1));
            default:
                File file = (File) model;
                return new AppSettings(new ObjectKey(file), new StreamFetcher(file, (Codec) data, 2));
        }
    }

    @Override // app.loader.ModelLoader
    public final boolean handles(Object model) {
        // Kinds 0 and default never return false. A model of the wrong type throws
        // ClassCastException, while a null model passes the cast and returns true. In kind 1, a
        // null model throws NullPointerException.
        switch (kind) {
            case 0:
                byte[] bytes = (byte[]) model;
                return true;
            case 1:
                return model.toString().startsWith("data:image");
            default:
                File file = (File) model;
                return true;
        }
    }
}
