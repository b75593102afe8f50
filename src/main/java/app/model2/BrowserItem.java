package app.model2;

/**
 * A user-script menu command (GM_registerMenuCommand) of a page and the fields its group lists
 * read; all text.
 */
public final class BrowserItem {
    public String id;
    public String source;
    public String label;
    public String callback;
    public String accessKey;
    public String groupKey;
    public String groupName;
    public String itemKey;
    public String value;
    public String extra;
    public String url;
    public String title;
}
