/*
 * Bundles a chapter URL with a JsPageParser and a ContentCallback in final fields set once by the
 * constructor.
 */
package app.reader.text;

public final class ChapterRequest {

    public final JsPageParser source;

    public final ContentCallback callback;

    public final String url;

    public ChapterRequest(JsPageParser source, ContentCallback callback, String url) {
        this.source = source;
        this.callback = callback;
        this.url = url;
    }

}
