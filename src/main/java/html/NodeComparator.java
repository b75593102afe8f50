package html;

import app.bookmark.model.BookmarkNode;

import java.util.Comparator;

/**
 * Orders bookmark nodes for the Netscape export; kind 4: folders (type 2) before links, each by
 * rank (oldest first).
 */
public final class NodeComparator implements Comparator<BookmarkNode> {
    public final int kind;

    public NodeComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(BookmarkNode a, BookmarkNode b) {
        boolean folderA = a.type == 2;
        boolean folderB = b.type == 2;
        if (folderA != folderB) {
            return folderA ? -1 : 1;
        }
        return Long.compare(a.rank, b.rank);
    }
}
