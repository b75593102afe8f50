package status;

import httpcore.Response;

/** A parsed HTTP status line: protocol, code and message. */
public final class ObjectQueue {
    public final Response protocol;
    public final int code;
    public final String message;

    public ObjectQueue(Response protocol, int code, String message) {
        this.protocol = protocol;
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(protocol == Response.HTTP_1_0 ? "HTTP/1.0" : "HTTP/1.1");
        result.append(' ').append(code);
        result.append(' ').append(message);
        return result.toString();
    }
}
