package app.browser.model;

/**
 * One row of the search suggestion list: type 1 = a search history entry, 2 = the history header,
 * 3 = a suggestion from the suggestion server, 4 = "search for query with title"; text is the
 * shown and searched text.
 */
public class PlaceholderItem {
    public String text;
    public int type;
    public String title;
    public String query;
}
