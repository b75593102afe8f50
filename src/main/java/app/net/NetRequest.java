package app.net;

import java.util.List;

import app.permission.request.RequestHelper;
import http.HeadersBuilder;
import request.HttpRequest;

/**
 * A request built from a RequestHelper request builder (mode 1: first = method, second = parsed
 * URL, third = headers).
 */
public final class NetRequest extends HttpRequest {

    public NetRequest(RequestHelper builder) {
        super(String.valueOf(builder.second), (String) builder.first);
        List<String> namesAndValues = ((HeadersBuilder) builder.third).namesAndValues;
        for (int i = 0; i + 1 < namesAndValues.size(); i += 2) {
            addHeader(namesAndValues.get(i), namesAndValues.get(i + 1));
        }
    }
}
