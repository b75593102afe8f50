package app.http;

/**
 * Content types of request bodies.
 */
public final class ContentTypes {
    public static final String JSON = "application/json;charset=utf-8";
    public static final String RAW = "text/plain;charset=utf-8";

    private ContentTypes() {
    }
}
