package http;

import request.HttpRequest;

/**
 * A GET request.
 */
public class HttpResponseHandler extends HttpRequest {

    public HttpResponseHandler(String url) {
        super(url, "GET");
    }
}
