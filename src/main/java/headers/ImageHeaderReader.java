package headers;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.IOException;
import java.io.InputStream;

import pool.Decoder;

/**
 * Reads the type, orientation and alpha of an image from its header bytes.
 */
public interface ImageHeaderReader {
    ImageType getType(InputStream stream) throws IOException;

    int getOrientation(InputStream stream, Decoder pool) throws IOException;

    boolean hasAlpha(InputStream stream, Decoder pool) throws IOException;
}
