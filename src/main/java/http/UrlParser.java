package http;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Parses a request URL (absolute, or relative to a base) into an HttpUrl.
 */
public final class UrlParser {
    public String url;

    public UrlParser parse(HttpUrl base, String input) {
        try {
            URI uri = base != null ? new URI(base.url).resolve(input) : new URI(input);
            String scheme = uri.getScheme();
            if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                throw new IllegalArgumentException("Expected URL scheme 'http' or 'https' but was '" + scheme + "'");
            }
            if (uri.getHost() == null) {
                throw new IllegalArgumentException("Invalid URL host: " + input);
            }
            this.url = uri.toString();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Invalid URL: " + input, e);
        }
        return this;
    }

    public HttpUrl build() {
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        return new HttpUrl(url);
    }
}
