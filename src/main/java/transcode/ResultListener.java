package transcode;

import options.TranscodeOptions;
import resource.BitmapResource;

/**
 * Turns one decoded resource into another (for example a bitmap into its encoded bytes).
 */
public interface ResultListener {
    BitmapResource transform(BitmapResource resource, TranscodeOptions options);
}
