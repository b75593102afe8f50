package model;

/**
 * One entry of the home-page grid, made from a main_page_site row (kind 1 = site link, 2 = built-in page).
 */
public class EventEntry {
    public int uid;
    public int kind;
    public String sourceUrl;
    public String icon;
    public String fileName;
    public int sortOrder;
    public String filter;
    public long installTime;
}
