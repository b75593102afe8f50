/*
 * Plain mutable record of a video's window id, URL, request headers, title, MIME type and file
 * name.
 */
package app.dialog2;

public final class VideoInfo {

    public long windowId = -1;
    public String url;
    public String userAgent;
    public String referer;
    public String title;
    public String mimeType;
    public String fileName;
}
