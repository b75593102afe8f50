package imagetype;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.IOException;

/**
 * Tells the type of an image and whether it has alpha.
 */
public interface ImageTypeParser {
    ImageType getImageType() throws IOException;

    boolean hasAlpha() throws IOException;
}
