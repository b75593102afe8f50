package request;

/**
 * A POST request: sends body (with contentType) or else the form fields.
 */
public class PostRequest extends HttpRequest {

    public PostRequest(String url) {
        super(url, "POST");
    }

    @Override
    protected boolean hasBody() {
        return true;
    }
}
