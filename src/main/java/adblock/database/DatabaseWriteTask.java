/*
 * Performs one of many small database writes on a connection, choosing which by the integer kind
 * and casting two untyped operands to the types that kind expects. Most kinds hand the second
 * operand to an insert adapter held by the first, a helper or DAO holder. Some kinds return the
 * generated id or ids, and kind 4 returns the unit instance. Kinds 0 and 15 prepare, bind and step
 * their own statement. Kind 13 imports a list of bookmarks node by node, updating or inserting
 * each one and dispatching a follow-up task.
 */
package adblock.database;

import app.mvp.base.FragmentPresenter;

import app.model.ScriptSettings;
import app.model.ScriptStamp;

import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.xm.plugin_browser.database.XMBrowserDatabase_Impl;

import java.util.ArrayList;
import java.util.List;

import app.decode.DispatchTask;

import entity.ScriptHasRequireEntity;
import entity.ScriptHasResourceEntity;
import entity.ScriptHasExcludeEntity;
import entity.ScriptEntity;
import entity.ScriptHasIncludeEntity;
import entity.ScriptHasMatchEntity;
import entity.ScriptHasValueEntity;

import app.lazy.UnitValue;

import app.bookmark.model.BookmarkNode;
import app.bookmark.model.BookmarkRow;
import app.bookmark.model.BookmarkDetail;
import app.bookmark.model.KeyedName;
import app.bookmark.model.WebsitePermissions;

import app.browser.history.MultiActionTask;
import app.browser.history.BrowserDataHelper;
import app.browser.history.BookmarkUpdate;
import app.browser.history.TaggedHolder;
import app.browser.history.TaskDispatcher;
import app.browser.history.MultiTaskHolder;

import app.monkey.database.ScriptDaoHolder;

import functions.ConnectionAction;

public final class DatabaseWriteTask implements ConnectionAction {
    /**
     * Selects the branch of invoke. Values 0 to 18 have their own cases, and any other value falls
     * to the default website-permissions insert.
     */
    public final int kind;

    /**
     * First operand: a helper, DAO holder or id list, depending on kind.
     */
    public final Object first;

    /**
     * Second operand: the value to write, a Runnable or SQL text, depending on kind.
     */
    public final Object second;

    public DatabaseWriteTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Fixes kind 15. The SQL goes into second and the id list into first, the reverse of the
     * argument order.
     */
    public DatabaseWriteTask(String sql, List list) {
        this.kind = 15;
        this.second = sql;
        this.first = list;
    }


    @Override
    public final Object invoke(Object connection) {
        // Each case casts first and second to the types it expects, so a kind that does not fit
        // its operands throws ClassCastException.
        switch (this.kind) {
            case 0:
                Boolean bool = (Boolean) this.first;
                String str = (String) this.second;
                final String _sql = "UPDATE adblock_list set enable=? WHERE url=?";
                SQLiteStatement _stmt = ((SQLiteConnection) connection).prepare(_sql);
                try {
                    // true binds 1, false binds 0 and null binds SQL NULL. A null url binds NULL,
                    // and url = NULL matches no row, so nothing is updated.
                    Integer num = bool == null ? null : (int) ((bool.booleanValue() ? 1 : 0));
                    if (num == null) {
                        _stmt.bindNull(1);
                    } else {
                        _stmt.bindLong(1, (long) num.intValue());
                    }
                    if (str == null) {
                        _stmt.bindNull(2);
                    } else {
                        _stmt.bindText(2, str);
                    }
                    _stmt.step();
                    return null;
                } finally {
                    _stmt.close();
                }
            case 1:
                NotificationViewHelper settingsHelper = (NotificationViewHelper) this.first;
                ScriptSettings settings = (ScriptSettings) this.second;
                ((MultiEntityInsertAdapter) settingsHelper.container).insert((SQLiteConnection) connection, settings);
                return null;
            case 2:
                NotificationViewHelper stampHelper = (NotificationViewHelper) this.first;
                ScriptStamp stamp = (ScriptStamp) this.second;
                ((MultiEntityInsertAdapter) stampHelper.title).insert((SQLiteConnection) connection, stamp);
                return null;
            case 3:
                NotificationViewHelper listHelper = (NotificationViewHelper) this.first;
                ArrayList arrayList = (ArrayList) this.second;
                ((MultiEntityInsertAdapter) listHelper.actions).insert((SQLiteConnection) connection, arrayList);
                return null;
            case 4:
                NotificationViewHelper taskHelper = (NotificationViewHelper) this.first;
                Runnable runnable = (Runnable) this.second;
                // getClass() throws NullPointerException when the helper is null, so the runnable
                // never runs without one.
                taskHelper.getClass();
                runnable.run();
                return UnitValue.INSTANCE;
            case 5:
                // Cases 5 to 11 each pair one script-related entity type with its own adapter on
                // the DAO holder, and all return null.
                ScriptDaoHolder resourceDao = (ScriptDaoHolder) this.first;
                ScriptHasResourceEntity entity = (ScriptHasResourceEntity) this.second;
                resourceDao.sqlAction10.insert((SQLiteConnection) connection, entity);
                return null;
            case 6:
                ScriptDaoHolder excludeDao = (ScriptDaoHolder) this.first;
                ScriptHasExcludeEntity excludeEntity = (ScriptHasExcludeEntity) this.second;
                excludeDao.sqlAction6.insert((SQLiteConnection) connection, excludeEntity);
                return null;
            case 7:
                ScriptDaoHolder requireDao = (ScriptDaoHolder) this.first;
                ScriptHasRequireEntity requireEntity = (ScriptHasRequireEntity) this.second;
                requireDao.sqlAction9.insert((SQLiteConnection) connection, requireEntity);
                return null;
            case 8:
                ScriptDaoHolder matchDao = (ScriptDaoHolder) this.first;
                ScriptHasMatchEntity matchEntity = (ScriptHasMatchEntity) this.second;
                matchDao.sqlAction8.insert((SQLiteConnection) connection, matchEntity);
                return null;
            case 9:
                ScriptDaoHolder valueDao = (ScriptDaoHolder) this.first;
                ScriptHasValueEntity valueEntity = (ScriptHasValueEntity) this.second;
                valueDao.sqlAction12.insert((SQLiteConnection) connection, valueEntity);
                return null;
            case 10:
                ScriptDaoHolder includeDao = (ScriptDaoHolder) this.first;
                ScriptHasIncludeEntity includeEntity = (ScriptHasIncludeEntity) this.second;
                includeDao.sqlAction7.insert((SQLiteConnection) connection, includeEntity);
                return null;
            case 11:
                ScriptDaoHolder scriptDao = (ScriptDaoHolder) this.first;
                ScriptEntity scriptEntity = (ScriptEntity) this.second;
                scriptDao.sqlAction11.insert((SQLiteConnection) connection, scriptEntity);
                return null;
            case 12:
                BrowserDataHelper nodeHelper = (BrowserDataHelper) this.first;
                BookmarkNode bookmarkNode = (BookmarkNode) this.second;
                // Returns the id produced by the adapter for the inserted node.
                return ((MultiEntityInsertAdapter) nodeHelper.second).insertAndReturnId((SQLiteConnection) connection, bookmarkNode);
            case 13:
                BrowserDataHelper bookmarkHelper = (BrowserDataHelper) this.first;
                ArrayList<BookmarkNode> arrayList2 = (ArrayList) this.second;
                int added = 0;
                for(BookmarkNode node:arrayList2) {
                    // Nodes of type 2 are skipped entirely: they are neither written, dispatched
                    // nor counted.
                    if(node.type != 2) {
                        BookmarkNode oldRecord = bookmarkHelper.findByUrl(node.url);
                        // A bookmark already stored under the same URL is updated through the
                        // helper's database. It keeps its stored icon and takes name, parent,
                        // rank, type and level from the incoming node. Otherwise the node is
                        // inserted.
                        if (oldRecord != null) {
                            ((Integer) DBUtil.performBlocking((XMBrowserDatabase_Impl) bookmarkHelper.first, false, true, new BookmarkUpdate(node.parentUid, oldRecord.iconBase64, node.name, node.rank, node.url, node.type, node.level))).intValue();
                        } else {
                            bookmarkHelper.insert(node);
                        }
                        // A kind-14 DispatchTask follows each processed node, carrying the old
                        // record (null for a fresh insert) and the new node.
                        FragmentPresenter.toObservable(new DispatchTask(14, bookmarkHelper, oldRecord, node, false));
                        added++;
                    }
                }
                // Updates and inserts count alike. Three nodes, one of type 2, return 2.
                return added;
            case 14:
                return ((MultiEntityInsertAdapter) ((TaggedHolder) this.first).secondary).insertAndReturnId((SQLiteConnection) connection, (BookmarkRow) this.second);
            case 15:
                String sql = (String) this.second;
                List<Integer> ids = (List) this.first;

                SQLiteStatement statement = ((SQLiteConnection) connection).prepare(sql);
                try {
                    // Ids bind to placeholders 1..n in list order, so [4, null, 9] binds ?1 = 4,
                    // ?2 = NULL, ?3 = 9. The SQL must hold exactly that many placeholders.
                    int k = 1;
                    // A null list binds only parameter 1, to NULL. An empty list binds nothing.
                    if (ids == null) {
                        statement.bindNull(1);
                    } else {
                        for (Integer id : ids) {
                            if (id == null) {
                                statement.bindNull(k);
                            } else {
                                statement.bindLong(k, (long) id.intValue());
                            }

                            ++k;
                        }
                    }

                    // The statement is stepped once for its side effect and closed in the finally,
                    // even if the step throws.
                    statement.step();
                    return null;
                } finally {
                    statement.close();
                }
            case 16:
                return ((MultiEntityInsertAdapter)((TaskDispatcher)this.first).data).insertAndReturnId((SQLiteConnection)connection, (BookmarkDetail)this.second);
            case 17:
                // Inserts the whole list through the adapter and returns the array of generated
                // ids.
                return ((MultiEntityInsertAdapter)((TaskDispatcher)this.first).data).insertAndReturnIdsArray((SQLiteConnection)connection, (ArrayList)this.second);
            case 18:
                return ((MultiEntityInsertAdapter)((MultiTaskHolder)this.first).payload).insertAndReturnId((SQLiteConnection)connection, (KeyedName)this.second);
            // Any kind outside 0 to 18 is taken as a website-permissions insert through the
            // MultiActionTask's target adapter.
            default:
                ((MultiEntityInsertAdapter)((MultiActionTask)this.first).target).insert((SQLiteConnection)connection, (WebsitePermissions)this.second);
                return null;
        }
    }


}
