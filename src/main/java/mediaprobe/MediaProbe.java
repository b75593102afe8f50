package mediaprobe;

/**
 * What probing the first bytes of a media URL found: the total size (0 or below when unknown),
 * the media type, the Content-Type without parameters, and the bytes read.
 */
public final class MediaProbe {
    public final long size;
    public final String mimeType;
    public final String contentType;
    public final byte[] bytes;

    public MediaProbe(long size, String mimeType, String contentType, byte[] bytes) {
        this.size = size;
        this.mimeType = mimeType;
        this.contentType = contentType;
        this.bytes = bytes;
    }
}
