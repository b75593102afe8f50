package requestspec;

/**
 * The address of a request: method and URL.
 */
public final class RequestSpec {
    public final String method;
    public final String url;

    public RequestSpec(String method, String url) {
        this.method = method;
        this.url = url;
    }
}
