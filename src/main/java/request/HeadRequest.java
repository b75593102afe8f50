package request;

/**
 * A HEAD request.
 */
public class HeadRequest extends HttpRequest {

    public HeadRequest(String url) {
        super(url, "HEAD");
    }
}
