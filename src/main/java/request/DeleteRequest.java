package request;

/**
 * A DELETE request.
 */
public class DeleteRequest extends HttpRequest {

    public DeleteRequest(String url) {
        super(url, "DELETE");
    }
}
