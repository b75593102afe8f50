package com.bumptech.glide.load.data;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.IOException;

/**
 * Fetches one asset path: loadData opens it with loadResource, cleanup closes it with close.
 */
public abstract class a0000o0000o_2 implements DataFetcher<Object> {
    public final String assetPath;
    public final AssetManager assetManager;
    public Object data;

    public a0000o0000o_2(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    protected abstract Object loadResource(AssetManager assetManager, String path) throws IOException;

    protected abstract void close(Object data) throws IOException;

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Object> callback) {
        try {
            data = loadResource(assetManager, assetPath);
        } catch (IOException e) {
            callback.onLoadFailed(e);
            return;
        }
        callback.onDataReady(data);
    }

    @Override
    public void cleanup() {
        if (data == null) {
            return;
        }
        try {
            close(data);
        } catch (IOException ignored) {
        }
    }

    @Override
    public void cancel() {
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
