package request;

/**
 * A PUT request.
 */
public class PutRequest extends HttpRequest {

    public PutRequest(String url) {
        super(url, "PUT");
    }

    @Override
    protected boolean hasBody() {
        return true;
    }
}
