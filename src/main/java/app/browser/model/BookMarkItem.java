package app.browser.model;

/**
 * One row of the bookmark list or folder tree: a link (kind 1) or a folder, with its place in the tree
 * and its selection flag in edit mode.
 */
public class BookMarkItem {
    public int id;
    public long uid;
    public String title;
    public String url;
    public String iconPath;
    public long timestamp;
    public int parentId;
    public int position;
    public int kind;
    public boolean selected;
    /**
     * Depth of a folder in the folder tree (0 = top).
     */
    public int level;
}
