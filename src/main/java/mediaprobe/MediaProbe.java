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

    /**
     * Probes the url with the given request headers and returns the media source found there, or
     * null (same as MediaSniffer.sniffUrl; a null referer is passed on as "").
     */
    public static BookMarkModels.MediaSource2 probe(String url, java.util.Map<String, String> headers, String referer) {
        return app.browser5.MediaSniffer.INSTANCE.sniffUrl(url, headers, referer == null ? "" : referer);
    }

    public MediaProbe(long size, String mimeType, String contentType, byte[] bytes) {
        this.size = size;
        this.mimeType = mimeType;
        this.contentType = contentType;
        this.bytes = bytes;
    }
}
