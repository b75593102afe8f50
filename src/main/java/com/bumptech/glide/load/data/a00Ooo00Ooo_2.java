package com.bumptech.glide.load.data;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asset fetcher: kind 0 opens a ParcelFileDescriptor, kind 1 an InputStream.
 */
public final class a00Ooo00Ooo_2 extends a0000o0000o_2 {
    public final int kind;

    public a00Ooo00Ooo_2(AssetManager assetManager, String assetPath, int kind) {
        super(assetManager, assetPath);
        this.kind = kind;
    }

    @Override
    protected Object loadResource(AssetManager assetManager, String path) throws IOException {
        if (kind == 0) {
            AssetFileDescriptor descriptor = assetManager.openFd(path);
            return descriptor.getParcelFileDescriptor();
        }
        return assetManager.open(path);
    }

    @Override
    protected void close(Object data) throws IOException {
        if (kind == 0) {
            ((ParcelFileDescriptor) data).close();
        } else {
            ((InputStream) data).close();
        }
    }

    @NonNull
    @Override
    public Class getDataClass() {
        return kind == 0 ? ParcelFileDescriptor.class : InputStream.class;
    }
}
