package app.net;

import http.MediaType;

/**
 * A request body held in memory: its content type (may be null), length and bytes.
 */
public final class RequestBody {
    public final MediaType contentType;
    public final int contentLength;
    public final byte[] content;

    public RequestBody(MediaType contentType, int contentLength, byte[] content) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.content = content;
    }
}
