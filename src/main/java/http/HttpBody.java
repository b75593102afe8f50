package http;

/**
 * The body of a request: its content type and bytes.
 */
public class HttpBody {
    public final String contentType;
    public final byte[] content;

    public HttpBody(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }
}
