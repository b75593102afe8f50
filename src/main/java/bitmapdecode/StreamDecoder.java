package bitmapdecode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes a bitmap from a stream; the reader is told once the header is behind it.
 */
public final class StreamDecoder {
    private StreamDecoder() {
    }

    public static Bitmap decode(InputStream stream, BitmapFactory.Options options, BitmapDecoder reader) {
        if (options.inJustDecodeBounds) {
            stream.mark(10 * 1024 * 1024);
        } else {
            reader.updateLength();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
        if (options.inJustDecodeBounds) {
            try {
                stream.reset();
            } catch (java.io.IOException ignored) {
            }
        }
        return bitmap;
    }
}
