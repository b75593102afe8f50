package app.cookie;

/**
 * The URL of a request, split into the parts the cookie store keys by.
 */
public final class RequestUrl {
    public final String url;
    public final String host;

    public RequestUrl(String url, String host) {
        this.url = url;
        this.host = host;
    }
}
