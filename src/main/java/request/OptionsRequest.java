package request;

/**
 * A OPTIONS request.
 */
public class OptionsRequest extends HttpRequest {

    public OptionsRequest(String url) {
        super(url, "OPTIONS");
    }
}
