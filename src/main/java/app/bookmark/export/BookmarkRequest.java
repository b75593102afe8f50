/*
 * Immutable request that holds a name and, optionally, a folder id, along with the inherited code.
 */
package app.bookmark.export;

public final class BookmarkRequest extends Request {
    public final boolean hasFolderId;
    public final int folderId;
    public final String name;

    public BookmarkRequest(int code, String name) {
        super(code);
        this.name = name;
        // Without a folder id, folderId still reads 0, so check hasFolderId before using it.
        this.hasFolderId = false;
        this.folderId = 0;
    }

    public BookmarkRequest(int code, int folderId, String name) {
        super(code);
        this.hasFolderId = true;
        this.folderId = folderId;
        this.name = name;
    }
}
