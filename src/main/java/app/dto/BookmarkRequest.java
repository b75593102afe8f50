package app.dto;

/**
 * A site to be added to the home page: its url, icon, title (host) and text icon (path).
 */
public class BookmarkRequest {
    public String url;
    public String iconBase64;
    public String host;
    public String path;
}
