/*
 * Plain holder for one bookmark row's uid, link, icon, name, parent and rank.
 */
package app.bookmark.model;

public final class BookmarkRow {
    public int uid;
    public String url;
    public String iconBase64;
    public String name;
    public int parentUid;
    public long rank;
}
