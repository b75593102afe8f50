package headers;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Query parameters (paramMap, added to the URL) and form fields (bodyMap, sent as the body of a
 * request that has one).
 */
public class RequestParams implements Serializable {
    private static final long serialVersionUID = 1L;

    public LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
    public LinkedHashMap<String, String> bodyMap = new LinkedHashMap<>();

    public RequestParams() {
    }
}
