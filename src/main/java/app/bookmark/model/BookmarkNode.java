/*
 * Tree node for a bookmark entry, holding its stored columns plus a child list, with a factory
 * that builds a new entry.
 */
package app.bookmark.model;

import java.util.ArrayList;

public final class BookmarkNode {
    public String url;
    public String iconBase64;
    public String name;
    public int parentUid;
    public int type;
    public int level;
    public long rank;

    public int uid;

    public final ArrayList<BookmarkNode> children = new ArrayList<>();

    /**
     * Always sets type to 1; uid stays 0 and children stay empty until they are assigned
     * elsewhere.
     */
    public static BookmarkNode create(int parentUid, int level, String url, String iconBase64, String name) {
        BookmarkNode n = new BookmarkNode();
        n.url = url;
        n.iconBase64 = iconBase64;
        n.name = name;
        n.parentUid = parentUid;
        n.type = 1;
        n.level = level;
        // New entries are ranked by creation time.
        n.rank = System.currentTimeMillis();
        return n;
    }
}
