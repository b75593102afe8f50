package decoder;

import android.graphics.ImageDecoder;

import options.DecodeOptions;

/**
 * Asks ImageDecoder for the requested size once the image header is known (used by
 * MultiActionTask.decodeAnimatedImage). A width or height of 0 or less keeps the image's own size.
 */
public final class HeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    public final int width;
    public final int height;
    public final DecodeOptions options;

    public HeaderDecodedListener(int width, int height, DecodeOptions options) {
        this.width = width;
        this.height = height;
        this.options = options;
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        if (width > 0 && height > 0) {
            decoder.setTargetSize(width, height);
        }
    }
}
