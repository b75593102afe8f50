/*
 * Plain holder of one bookmark's public fields, with no behavior; each field keeps its Java
 * default until a caller assigns it.
 */
package app.bookmark.model;

public final class BookmarkDetail {
    public int uid;
    public int parentUid;
    public String url;
    public String name;
    public String iconBase64;
    public String host;
    public int type;
    public String path;
    public String group;
    public int level;
    public String folderName;
    public long rank;
    public boolean pinned;
    public boolean visible;
}
