package app.permission.request;

/**
 * Told about new streams of a connection; DEFAULT refuses them.
 */
public interface StreamListener {
    StreamListener DEFAULT = new StreamListener() {
    };
}
