package app.text;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Joins query pairs with separator; encode URL-encodes one key or value as UTF-8.
 */
public final class UrlEncoder {
    public final String separator;

    public UrlEncoder(String separator) {
        this.separator = separator;
    }

    public static String encode(Object value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }
}
