/*
 * Runs one of nineteen database actions, picked by an integer opcode, against the object given to
 * invoke, with one int used as key, version or size. Opcodes 0 to 2 treat that object as a
 * SupportSQLiteDatabase and call a single method on it. Most other opcodes treat it as a
 * SQLiteConnection: they prepare one statement, bind the int to its placeholder, step it, and
 * close it in a finally block. Deletes and the update return null. Lookups return a ScriptInfo, a
 * BookmarkNode, a String, a list of BookmarkNode, or null when no row matches.
 */
package androidx.room.support;

import functions.ConnectionAction;

import app.model.ScriptInfo;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.bookmark.model.BookmarkNode;

/**
 * Immutable pair of opcode and int. Each invoke prepares its own statement, so one instance can be
 * invoked more than once and keeps no state between calls.
 */
public final class DatabaseOperation implements ConnectionAction {
    /**
     * Chooses the branch in invoke. Any value outside 0 to 17, including a negative one, reaches
     * the default branch.
     */
    public final int opcode;
    /**
     * In the SQL branches this is widened to long and bound as the only parameter. In opcodes 0 to
     * 2 it is the version or size passed straight to the database.
     */
    public final int argument;

    /**
     * The parameter order is argument then opcode, the reverse of the field order, so callers must
     * pass (argument, opcode).
     */
    public DatabaseOperation(int argument, int opcode) {
        this.opcode = opcode;
        this.argument = argument;
    }

    /**
     * The caller must pass the type the opcode expects: a SupportSQLiteDatabase for 0 to 2 and a
     * SQLiteConnection for the SQL branches. A mismatch fails with ClassCastException before any
     * SQL runs. The result is a plain Object, so callers cast it to whatever the chosen branch
     * produces.
     */
    @Override
    public final Object invoke(Object db) {
        // Switch on opcode to execute the appropriate SQL operation
        switch (opcode) {
            // Sets the database version to argument. It returns Kotlin's Unit instead of null, so
            // callers cannot treat every no-value result the same way.
            case 0: // a000oOo000oOo
                ((SupportSQLiteDatabase) db).setVersion(argument);
                return kotlin.Unit.INSTANCE;

            case 1: // a000oo000oo
                // Returns needUpgrade's boolean, boxed, which compares argument with the version
                // already stored in the database.
                return ((SupportSQLiteDatabase) db).needUpgrade(argument);

            case 2: // a00ooO00ooO
                ((SupportSQLiteDatabase) db).setMaxSqlCacheSize(argument);
                return kotlin.Unit.INSTANCE;

            case 3: { // DELETE FROM adblock_list
                // Deletes the adblock_list row whose uid equals argument. A uid with no row
                // deletes nothing and still returns null.
                String sql = "DELETE FROM adblock_list WHERE uid=?";
                SQLiteStatement statement = ((SQLiteConnection) db).prepare(sql);
                // The try/finally closes the statement even when bind or step throws, so no
                // prepared statement stays open on the connection.
                try {
                    // Parameter indexes start at 1, so the single placeholder is index 1.
                    statement.bindLong(1, (long) argument);
                    // One step runs the DELETE to completion. Its boolean result is ignored
                    // because a DELETE yields no rows.
                    statement.step();
                } finally {
                    statement.close();
                }
                return null;
            }

            case 4: { // DELETE FROM adblock_rule_block
                // Same delete pattern as opcode 3, applied to adblock_rule_block.
                String sql = "DELETE FROM adblock_rule_block WHERE uid=?";
                SQLiteStatement statement = ((SQLiteConnection) db).prepare(sql);
                try {
                    statement.bindLong(1, (long) argument);
                    statement.step();
                } finally {
                    statement.close();
                }
                return null;
            }

            case 5: { // SELECT * FROM  adblock_list WHERE uid=? -> ScriptInfo
                // Loads one adblock_list row by uid and maps its seven columns onto a ScriptInfo.
                String sql = "SELECT * FROM  adblock_list WHERE uid=?";
                SQLiteStatement statement = ((SQLiteConnection) db).prepare(sql);
                try {
                    statement.bindLong(1, argument);
                    // Column indexes are looked up by name before stepping, so the mapping does
                    // not depend on column order in SELECT *. A missing column throws before any
                    // row is read.
                    int uidIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uid");
                    int nameIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                    int urlIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
                    int ruleNumIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ruleNum");
                    int enableIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "enable");
                    int updateTimeIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "update_time");
                    int rankIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rank");
                    // Only the first row is read, even if several match. No matching row returns
                    // null.
                    if (statement.step()) {
                        ScriptInfo info = new ScriptInfo();
                        // Integer columns come back as long and are narrowed to int, which keeps
                        // only the low 32 bits of a larger value.
                        info.sortOrder = (int) statement.getLong(uidIdx);
                        // Nullable text columns are checked with isNull first, so a SQL NULL is
                        // stored as a Java null explicitly.
                        if (statement.isNull(nameIdx)) {
                            info.fileName = null;
                        } else {
                            info.fileName = statement.getText(nameIdx);
                        }
                        if (statement.isNull(urlIdx)) {
                            info.sourceUrl = null;
                        } else {
                            info.sourceUrl = statement.getText(urlIdx);
                        }
                        info.runCount = (int) statement.getLong(ruleNumIdx);
                        // Any non-zero stored value gives true. For example, 1 or 2 give true and
                        // 0 gives false.
                        info.enabled = ((int) statement.getLong(enableIdx)) != 0;
                        info.installTime = statement.getLong(updateTimeIdx);
                        info.updateTime = statement.getLong(rankIdx);
                        return info;
                    } else {
                        return null;
                    }
                } finally {
                    // Runs on every path, including both returns above, so the statement is closed
                    // whether or not a row was found.
                    statement.close();
                }
            }

            case 6: { // DELETE FROM adblock_rule_allow
                // Same delete pattern as opcode 3, applied to adblock_rule_allow.
                String sql = "DELETE FROM adblock_rule_allow WHERE uid=?";
                SQLiteStatement statement = ((SQLiteConnection) db).prepare(sql);
                try {
                    statement.bindLong(1, (long) argument);
                    statement.step();
                } finally {
                    statement.close();
                }
                return null;
            }

            case 7: { // DELETE FROM download_info WHERE id=?
                // Unlike the other deletes, download_info is matched on id rather than uid.
                String sql = "DELETE FROM download_info WHERE id=?";
                SQLiteStatement statement = ((SQLiteConnection) db).prepare(sql);
                try {
                    statement.bindLong(1, (long) argument);
                    statement.step();
                } finally {
                    statement.close();
                }
                return null;
            }

            case 8: { // UPDATE download_info set state=?,network_speed=? WHERE id=?
                // Only the id comes from argument. state is always set to the constant 3 and
                // network_speed to 0 for that download.
                String sql = "UPDATE download_info set state=?,network_speed=? WHERE id=?";
                SQLiteStatement statement = ((SQLiteConnection) db).prepare(sql);
                try {
                    // Placeholders are bound in SQL order: 1 is state, 2 is network_speed, 3 is
                    // the id.
                    statement.bindLong(1, 3L);
                    statement.bindLong(2, 0L);
                    statement.bindLong(3, (long) argument);
                    statement.step();
                } finally {
                    statement.close();
                }
                return null;
            }

            case 9: {
                // This should throw an IndexOutOfBoundsException
                ((Integer) db).intValue();
                throw new IndexOutOfBoundsException(
                        "Collection doesn't contain element at index " + argument + ".");
            }

            case 10: { // SELECT * FROM book_mark_site where uid=(SELECT parent_uid FROM book_mark_site where uid=?)  -> BookmarkNode
                // Finds the parent of bookmark argument. The inner SELECT reads that row's
                // parent_uid and the outer SELECT loads the row with that uid. Example: argument 7
                // with parent_uid 3 returns the node whose uid is 3. If uid 7 does not exist, the
                // subquery yields NULL, uid=NULL matches nothing, and null is returned.
                String sql = "SELECT * FROM book_mark_site where uid=(SELECT parent_uid FROM book_mark_site where uid=?)";
                SQLiteStatement statement = ((SQLiteConnection) db).prepare(sql);
                try {
                    statement.bindLong(1, (long) argument);
                    // All eight bookmark columns are resolved once before stepping. Opcodes 10,
                    // 11, 12, 13 and 15 repeat the same column-to-field mapping, so renaming a
                    // column or a field means editing all five branches.
                    int uidIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uid");
                    int urlIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
                    int iconBase64Idx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon_base64");
                    int nameIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                    int parentUidIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "parent_uid");
                    int typeIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                    int levelIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "level");
                    int rankIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rank");

                    // Only the first row is used, and no row gives null.
                    if (statement.step()) {
                        BookmarkNode node = new BookmarkNode();
                        // Narrowed from long to int like the other int fields, keeping the low 32
                        // bits.
                        node.uid = (int) statement.getLong(uidIdx);
                        if (statement.isNull(urlIdx)) {
                            node.url = null;
                        } else {
                            node.url = statement.getText(urlIdx);
                        }
                        if (statement.isNull(iconBase64Idx)) {
                            node.iconBase64 = null;
                        } else {
                            node.iconBase64 = statement.getText(iconBase64Idx);
                        }
                        if (statement.isNull(nameIdx)) {
                            node.name = null;
                        } else {
                            node.name = statement.getText(nameIdx);
                        }
                        node.parentUid = (int) statement.getLong(parentUidIdx);
                        node.type = (int) statement.getLong(typeIdx);
                        node.level = (int) statement.getLong(levelIdx);
                        // rank is kept as a full long, unlike the other integer columns.
                        node.rank = statement.getLong(rankIdx);
                        return node;
                    } else {
                        return null;
                    }
                } finally {
                    statement.close();
                }
            }

            case 11: { // SELECT * FROM book_mark_site where parent_uid=(SELECT parent_uid FROM book_mark_site where uid=?) ORDER BY rank ASC -> List<BookmarkNode>
                // Returns the siblings of bookmark argument, including that bookmark itself. The
                // subquery picks its parent_uid and the outer query returns every row with that
                // parent. Example: if uid 7 has parent_uid 3, all children of 3 come back in
                // ascending rank. A missing uid, or one whose parent_uid is NULL, gives an empty
                // list.
                String sql = "SELECT * FROM book_mark_site where parent_uid=(SELECT parent_uid FROM book_mark_site where uid=?) ORDER BY rank ASC";
                SQLiteStatement statement = ((SQLiteConnection) db).prepare(sql);
                try {
                    statement.bindLong(1, (long) argument);
                    int uidIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uid");
                    int urlIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
                    int iconBase64Idx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon_base64");
                    int nameIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                    int parentUidIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "parent_uid");
                    int typeIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                    int levelIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "level");
                    int rankIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rank");

                    // The list is returned empty rather than null when nothing matches, unlike the
                    // single-row branches.
                    java.util.ArrayList<BookmarkNode> list = new java.util.ArrayList<>();
                    // Steps until no row is left, adding each mapped node in the order set by
                    // ORDER BY rank ASC.
                    while (statement.step()) {
                        BookmarkNode node = new BookmarkNode();
                        node.uid = (int) statement.getLong(uidIdx);
                        if (statement.isNull(urlIdx)) {
                            node.url = null;
                        } else {
                            node.url = statement.getText(urlIdx);
                        }
                        if (statement.isNull(iconBase64Idx)) {
                            node.iconBase64 = null;
                        } else {
                            node.iconBase64 = statement.getText(iconBase64Idx);
                        }
                        if (statement.isNull(nameIdx)) {
                            node.name = null;
                        } else {
                            node.name = statement.getText(nameIdx);
                        }
                        node.parentUid = (int) statement.getLong(parentUidIdx);
                        node.type = (int) statement.getLong(typeIdx);
                        node.level = (int) statement.getLong(levelIdx);
                        node.rank = statement.getLong(rankIdx);
                        list.add(node);
                    }
                    return list;
                } finally {
                    statement.close();
                }
            }

            case 12: { // SELECT * FROM book_mark_site where parent_uid=? AND type=2 ORDER BY rank ASC -> List<BookmarkNode>
                // Returns the direct children of parent uid argument whose type is 2, in ascending
                // rank. The type filter is a literal in the SQL, not a bound parameter.
                String sql = "SELECT * FROM book_mark_site where parent_uid=? AND type=2 ORDER BY rank ASC";
                SQLiteStatement statement = ((SQLiteConnection) db).prepare(sql);
                try {
                    statement.bindLong(1, (long) argument);
                    int uidIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uid");
                    int urlIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
                    int iconBase64Idx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon_base64");
                    int nameIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                    int parentUidIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "parent_uid");
                    int typeIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                    int levelIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "level");
                    int rankIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rank");

                    // Starts empty, so a parent with no matching children returns an empty list.
                    java.util.ArrayList<BookmarkNode> list = new java.util.ArrayList<>();
                    while (statement.step()) {
                        BookmarkNode node = new BookmarkNode();
                        node.uid = (int) statement.getLong(uidIdx);
                        if (statement.isNull(urlIdx)) {
                            node.url = null;
                        } else {
                            node.url = statement.getText(urlIdx);
                        }
                        if (statement.isNull(iconBase64Idx)) {
                            node.iconBase64 = null;
                        } else {
                            node.iconBase64 = statement.getText(iconBase64Idx);
                        }
                        if (statement.isNull(nameIdx)) {
                            node.name = null;
                        } else {
                            node.name = statement.getText(nameIdx);
                        }
                        node.parentUid = (int) statement.getLong(parentUidIdx);
                        node.type = (int) statement.getLong(typeIdx);
                        node.level = (int) statement.getLong(levelIdx);
                        node.rank = statement.getLong(rankIdx);
                        list.add(node);
                    }
                    return list;
                } finally {
                    statement.close();
                }
            }

            case 13: { // SELECT * FROM book_mark_site where uid=? -> BookmarkNode
                // Loads one bookmark by its own uid, with the same mapping as opcode 10. It
                // returns null if no row has that uid.
                String sql = "SELECT * FROM book_mark_site where uid=?";
                SQLiteStatement statement = ((SQLiteConnection) db).prepare(sql);
                try {
                    statement.bindLong(1, (long) argument);
                    int uidIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uid");
                    int urlIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
                    int iconBase64Idx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon_base64");
                    int nameIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                    int parentUidIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "parent_uid");
                    int typeIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                    int levelIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "level");
                    int rankIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rank");

                    // At most the first row is read.
                    if (statement.step()) {
                        BookmarkNode node = new BookmarkNode();
                        node.uid = (int) statement.getLong(uidIdx);
                        if (statement.isNull(urlIdx)) {
                            node.url = null;
                        } else {
                            node.url = statement.getText(urlIdx);
                        }
                        if (statement.isNull(iconBase64Idx)) {
                            node.iconBase64 = null;
                        } else {
                            node.iconBase64 = statement.getText(iconBase64Idx);
                        }
                        if (statement.isNull(nameIdx)) {
                            node.name = null;
                        } else {
                            node.name = statement.getText(nameIdx);
                        }
                        node.parentUid = (int) statement.getLong(parentUidIdx);
                        node.type = (int) statement.getLong(typeIdx);
                        node.level = (int) statement.getLong(levelIdx);
                        node.rank = statement.getLong(rankIdx);
                        return node;
                    } else {
                        return null;
                    }
                } finally {
                    statement.close();
                }
            }

            case 14: { // DELETE FROM book_mark_site WHERE uid=?
                // Same delete pattern as opcode 3, applied to book_mark_site. It removes only the
                // row whose own uid equals argument.
                String sql = "DELETE FROM book_mark_site WHERE uid=?";
                SQLiteStatement statement = ((SQLiteConnection) db).prepare(sql);
                try {
                    statement.bindLong(1, (long) argument);
                    statement.step();
                } finally {
                    statement.close();
                }
                return null;
            }

            case 15: { // SELECT * FROM book_mark_site where parent_uid=? ORDER BY rank ASC -> List<BookmarkNode>
                // Returns every direct child of parent uid argument in ascending rank, with no
                // type filter, unlike opcode 12.
                String sql = "SELECT * FROM book_mark_site where parent_uid=? ORDER BY rank ASC";
                SQLiteStatement statement = ((SQLiteConnection) db).prepare(sql);
                try {
                    statement.bindLong(1, (long) argument);
                    int uidIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uid");
                    int urlIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
                    int iconBase64Idx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon_base64");
                    int nameIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                    int parentUidIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "parent_uid");
                    int typeIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                    int levelIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "level");
                    int rankIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rank");

                    java.util.ArrayList<BookmarkNode> list = new java.util.ArrayList<>();
                    // Each row becomes a fresh node, so the returned nodes share no state.
                    while (statement.step()) {
                        BookmarkNode node = new BookmarkNode();
                        node.uid = (int) statement.getLong(uidIdx);
                        if (statement.isNull(urlIdx)) {
                            node.url = null;
                        } else {
                            node.url = statement.getText(urlIdx);
                        }
                        if (statement.isNull(iconBase64Idx)) {
                            node.iconBase64 = null;
                        } else {
                            node.iconBase64 = statement.getText(iconBase64Idx);
                        }
                        if (statement.isNull(nameIdx)) {
                            node.name = null;
                        } else {
                            node.name = statement.getText(nameIdx);
                        }
                        node.parentUid = (int) statement.getLong(parentUidIdx);
                        node.type = (int) statement.getLong(typeIdx);
                        node.level = (int) statement.getLong(levelIdx);
                        node.rank = statement.getLong(rankIdx);
                        list.add(node);
                    }
                    return list;
                } finally {
                    statement.close();
                }
            }

            case 16: { // SELECT icon_base64 FROM browser_history WHERE uid = ? -> String (or null)
                // Selects only icon_base64, so the value is read by position 0 instead of by a
                // looked-up name.
                String sql = "SELECT icon_base64 FROM browser_history WHERE uid = ?";
                SQLiteStatement statement = ((SQLiteConnection) db).prepare(sql);
                try {
                    statement.bindLong(1, (long) argument);
                    // Returns null both when no row matches and when the row's icon_base64 is
                    // NULL. The && short-circuit skips isNull when step found no row.
                    if (statement.step() && !statement.isNull(0)) {
                        return statement.getText(0);
                    }
                    return null;
                } finally {
                    statement.close();
                }
            }

            case 17: { // DELETE FROM main_page_site WHERE uid=?
                // Same delete pattern as opcode 3, applied to main_page_site.
                String sql = "DELETE FROM main_page_site WHERE uid=?";
                SQLiteStatement statement = ((SQLiteConnection) db).prepare(sql);
                try {
                    statement.bindLong(1, (long) argument);
                    statement.step();
                } finally {
                    statement.close();
                }
                return null;
            }

            // Reached by opcode 18 and by any other value outside 0 to 17, including negatives, so
            // an unexpected opcode deletes from website_manage.
            default: { // DELETE FROM website_manage WHERE uid=?
                String sql = "DELETE FROM website_manage WHERE uid=?";
                SQLiteStatement statement = ((SQLiteConnection) db).prepare(sql);
                try {
                    statement.bindLong(1, (long) argument);
                    statement.step();
                } finally {
                    statement.close();
                }
                return null;
            }
        }
    }
}
