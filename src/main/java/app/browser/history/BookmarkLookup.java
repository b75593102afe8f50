/*
 * Queries the bookmark table for entries matching a key under one parent uid at one level, with
 * the query chosen by the mode fixed at construction. The count query returns an Integer and the
 * name query returns a BookmarkNode or null, so callers must cast the result according to the
 * mode. Each branch prepares its own statement on the connection given to invoke and closes it
 * before returning.
 */
package app.browser.history;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.bookmark.model.BookmarkNode;
import functions.ConnectionAction;

public final class BookmarkLookup implements ConnectionAction {

    public final int level;
    public final int mode;
    public final String key;
    public final int parentUid;

    /**
     * Arguments come as key, parent uid, level and mode, which is not the field order.
     */
    public BookmarkLookup(String key, int parentUid, int level, int mode) {
        this.mode = mode;
        this.key = key;
        this.parentUid = parentUid;
        this.level = level;
    }

    // Mode 0 counts the entries whose url is the key; any other mode loads the entry whose name is the key.
    @Override // app.database.ConnectionAction
    public final Object invoke(Object obj) {
        String url;
        switch (mode) {
            case 0:
                int countParentUid = parentUid;
                int countLevel = level;
                SQLiteConnection countConnection = (SQLiteConnection) obj;
                SQLiteStatement countStatement = countConnection.prepare("SELECT count(*) FROM book_mark_site where url=? And parent_uid=? And level=?");
                String urlKey = key;
                try {
                    // SQL equality with a bound NULL matches no row, so a null key counts 0.
                    if (urlKey == null) {
                        countStatement.bindNull(1);
                    } else {
                        countStatement.bindText(1, urlKey);
                    }

                    countStatement.bindLong(2, countParentUid);
                    countStatement.bindLong(3, countLevel);
                    // count(*) returns one row even when nothing matches, for example 0 for an
                    // unknown url; the 0 fallback covers a step that yields no row.
                    int count = countStatement.step() ? (int) countStatement.getLong(0) : 0;
                    return Integer.valueOf(count);
                } finally {
                    countStatement.close();
                }
            default:
                int lookupParentUid = parentUid;
                int lookupLevel = level;
                SQLiteConnection lookupConnection = (SQLiteConnection) obj;
                SQLiteStatement lookupStatement = lookupConnection.prepare("SELECT * FROM book_mark_site where name=? AND parent_uid=? AND level=?");
                String nameKey = key;
                try {
                    if (nameKey == null) {
                        lookupStatement.bindNull(1);
                    } else {
                        lookupStatement.bindText(1, nameKey);
                    }
                    lookupStatement.bindLong(2, lookupParentUid);
                    lookupStatement.bindLong(3, lookupLevel);
                    // Column positions are looked up by name from SELECT *, so the reads below do
                    // not depend on table column order; a missing column throws before any row is
                    // read.
                    int uidColumn = SQLiteStatementUtil.getColumnIndexOrThrow(lookupStatement, "uid");
                    int urlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(lookupStatement, "url");
                    int iconColumn = SQLiteStatementUtil.getColumnIndexOrThrow(lookupStatement, "icon_base64");
                    int nameColumn = SQLiteStatementUtil.getColumnIndexOrThrow(lookupStatement, "name");
                    int parentUidColumn = SQLiteStatementUtil.getColumnIndexOrThrow(lookupStatement, "parent_uid");
                    int typeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(lookupStatement, "type");
                    int levelColumn = SQLiteStatementUtil.getColumnIndexOrThrow(lookupStatement, "level");
                    int rankColumn = SQLiteStatementUtil.getColumnIndexOrThrow(lookupStatement, "rank");
                    BookmarkNode result = null;
                    // Only the first matching row is read; if several entries share the name,
                    // parent and level, the rest are ignored, and the query does not fix which one
                    // comes first.
                    if (lookupStatement.step()) {
                        // children stays empty; this lookup fills only the node's own columns.
                        BookmarkNode node = new BookmarkNode();
                        // Integer columns are read as long and narrowed to int, except rank, which
                        // stays long.
                        node.uid = (int) lookupStatement.getLong(uidColumn);
                        // Nullable text columns are checked with isNull so a stored NULL becomes a
                        // Java null.
                        if (lookupStatement.isNull(urlColumn)) {
                            url = null;
                        } else {
                            url = lookupStatement.getText(urlColumn);
                        }
                        node.url = url;
                        if (lookupStatement.isNull(iconColumn)) {
                            node.iconBase64 = null;
                        } else {
                            node.iconBase64 = lookupStatement.getText(iconColumn);
                        }
                        if (lookupStatement.isNull(nameColumn)) {
                            node.name = null;
                        } else {
                            node.name = lookupStatement.getText(nameColumn);
                        }
                        node.parentUid = (int) lookupStatement.getLong(parentUidColumn);
                        node.type = (int) lookupStatement.getLong(typeColumn);
                        node.level = (int) lookupStatement.getLong(levelColumn);
                        node.rank = lookupStatement.getLong(rankColumn);
                        result = node;
                    }
                    return result;
                } finally {
                    lookupStatement.close();
                }
        }
    }
}
