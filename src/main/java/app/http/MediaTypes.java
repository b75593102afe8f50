package app.http;

import app.browser.util.BrowserUtils;
import http.MediaType;

/**
 * Media type parsing that answers null for text that is no media type.
 */
public final class MediaTypes {
    private MediaTypes() {
    }

    public static MediaType parseOrNull(String text) {
        return BrowserUtils.INSTANCE.parseMediaTypeOrNull(text);
    }
}
