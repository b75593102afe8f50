package http;

import java.io.Closeable;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * A response: status code and message, headers, body and the request it answers.
 */
public class HttpResponse implements Closeable {

    /**
     * What a response knows of its request: the final URL and the method.
     */
    public static final class Request {
        public final HttpUrl url;
        public final String method;

        public Request(HttpUrl url, String method) {
            this.url = url;
            this.method = method;
        }
    }

    public final int code;
    public final String message;
    public final Map<String, List<String>> headers;
    public final ResponseBody body;
    public final Request request;
    /**
     * True for a 2xx status (the same as isSuccessful()).
     */
    public final boolean success;
    private final HttpURLConnection connection;

    public HttpResponse(int code, String message, Map<String, List<String>> headers, ResponseBody body,
                        Request request, HttpURLConnection connection) {
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
        this.request = request;
        this.connection = connection;
        this.success = code >= 200 && code < 300;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    /**
     * The first value of the named header (case-insensitive), or null.
     */
    public static String header(HttpResponse response, String name) {
        if (response == null || response.headers == null || name == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> entry : response.headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    public ResponseBody body() {
        return body;
    }

    /**
     * The first value of the named header (case-insensitive), or null.
     */
    public String header(String name) {
        return header(this, name);
    }

    @Override
    public void close() {
        if (body != null) {
            body.close();
        }
        if (connection != null) {
            connection.disconnect();
        }
    }
}
