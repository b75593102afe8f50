package headerutils;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import headers.ImageHeaderReader;
import pool.Decoder;

/**
 * Asks each header reader in turn; the first definite answer wins. The stream is rewound after
 * every reader.
 */
public final class ImageHeaderUtils {
    private static final int MARK_READ_LIMIT = 5 * 1024 * 1024;

    private ImageHeaderUtils() {
    }

    public static ImageType getType(List<?> readers, InputStream stream, Decoder pool) throws IOException {
        if (stream == null) {
            return ImageType.UNKNOWN;
        }
        stream.mark(MARK_READ_LIMIT);
        for (Object reader : readers) {
            try {
                ImageType type = ((ImageHeaderReader) reader).getType(stream);
                if (type != ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                stream.reset();
            }
        }
        return ImageType.UNKNOWN;
    }

    public static int getOrientation(List<?> readers, InputStream stream, Decoder pool) throws IOException {
        if (stream == null) {
            return -1;
        }
        stream.mark(MARK_READ_LIMIT);
        for (Object reader : readers) {
            try {
                int orientation = ((ImageHeaderReader) reader).getOrientation(stream, pool);
                if (orientation != -1) {
                    return orientation;
                }
            } finally {
                stream.reset();
            }
        }
        return -1;
    }
}
