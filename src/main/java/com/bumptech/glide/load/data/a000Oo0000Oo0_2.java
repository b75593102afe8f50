package com.bumptech.glide.load.data;

import java.io.InputStream;

import bitmapdecode.MarkableStream;
import pool.Decoder;

/**
 * Wraps an image stream in a MarkableStream (a0000oo0000oo) marked at its start, so header
 * parsers can read ahead and rewind.
 */
public final class a000Oo0000Oo0_2 {
    private static final int MARK_READ_LIMIT = 5 * 1024 * 1024;

    public final MarkableStream a0000oo0000oo;

    public a000Oo0000Oo0_2(InputStream is, Decoder byteArrayPool) {
        a0000oo0000oo = new MarkableStream(is, byteArrayPool);
        a0000oo0000oo.mark(MARK_READ_LIMIT);
    }
}
