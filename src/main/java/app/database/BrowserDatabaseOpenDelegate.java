/*
 * Describes the browser's Room schema at version 8: it creates five tables and their unique
 * indexes, drops them again, and checks that the schema on disk still matches. Room drives it
 * through its open-delegate callbacks: createAllTables and then onCreate for a new file,
 * onPreMigrate and onPostMigrate around migrations, onValidateSchema to compare each table with
 * TableInfo.read, and onOpen once the connection is ready. The identity hash passed to the
 * superclass is also written into room_master_table, so the two must change together whenever the
 * schema changes.
 */
package app.database;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.xm.plugin_browser.database.XMBrowserDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Room open delegate that creates, drops and validates the [XMBrowserDatabase] schema.
 */
public final class BrowserDatabaseOpenDelegate extends RoomOpenDelegate {

    /**
     * The owning generated database; onOpen hands it each newly opened connection.
     */
    public final XMBrowserDatabase_Impl database;

    public BrowserDatabaseOpenDelegate(XMBrowserDatabase_Impl database) {
        // Passes schema version 8 and two identity hashes to RoomOpenDelegate; the first must
        // equal the literal written into room_master_table below, or Room will not accept the
        // stored file as this schema.
        super(8, "6300f15180462aa4b4966de60b5af3e9", "0880291501b0f3b686369ec5820e00e2");
        this.database = database;
    }

    /**
     * Builds the full schema on a new database file; every statement uses IF NOT EXISTS, so
     * running it against a file that already has some of these tables only adds what is absent
     * rather than failing.
     */
    @Override
    public void createAllTables(SQLiteConnection connection) {
        // Bookmark rows: uid is assigned by AUTOINCREMENT, url, icon_base64 and name may be NULL,
        // and the four integer columns parent_uid, type, level and rank have no default, so every
        // insert must supply them.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `book_mark_site` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `icon_base64` TEXT, `name` TEXT, `parent_uid` INTEGER NOT NULL, `type` INTEGER NOT NULL, `level` INTEGER NOT NULL, `rank` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `search_history_item` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `search_item` TEXT)");
        // Unique on search_item, so inserting the same text twice violates the constraint; SQLite
        // still lets several NULL search_item rows coexist, because NULLs are distinct in a unique
        // index.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_search_history_item_search_item` ON `search_history_item` (`search_item`)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `main_page_site` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item_type` INTEGER NOT NULL, `url` TEXT, `act_class` TEXT, `name` TEXT, `icon_base64_default` TEXT, `background_color_default` INTEGER NOT NULL, `text_icon_default` TEXT, `icon_base64` TEXT, `background_color` INTEGER NOT NULL, `text_icon` TEXT, `is_edit` INTEGER NOT NULL, `is_delete` INTEGER NOT NULL, `rank` INTEGER NOT NULL)");
        // url and act_class get separate unique indexes, so a row may carry only one of them: two
        // rows that both have a NULL url, for example, do not collide.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_main_page_site_url` ON `main_page_site` (`url`)");
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_main_page_site_act_class` ON `main_page_site` (`act_class`)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `browser_history` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `icon_base64` TEXT, `name` TEXT, `type` INTEGER NOT NULL, `time_stamp` INTEGER NOT NULL)");
        // Only the three permission_decision columns have DEFAULT 0; the expected column
        // descriptions in onValidateSchema carry that default for those three and none for the
        // rest, so changing a default here means changing it there too.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `website_manage` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `domain` TEXT, `is_enable` INTEGER NOT NULL, `is_ua_enable` INTEGER NOT NULL, `ua_string` TEXT, `is_desktop_ua_enable` INTEGER NOT NULL, `is_ban_js_enable` INTEGER NOT NULL, `is_ban_pic_enable` INTEGER NOT NULL, `is_ban_open_link_enable` INTEGER NOT NULL, `is_ban_open_app_enable` INTEGER NOT NULL, `is_refresh_mode_enable` INTEGER NOT NULL, `camera_permission_decision` INTEGER NOT NULL DEFAULT 0, `microphone_permission_decision` INTEGER NOT NULL DEFAULT 0, `location_permission_decision` INTEGER NOT NULL DEFAULT 0)");
        // Room's bookkeeping table rather than an entity table; dropAllTables leaves it in place.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the delegate's identity hash under Room's fixed row id 42; INSERT OR REPLACE
        // overwrites an earlier row instead of adding a second one.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6300f15180462aa4b4966de60b5af3e9')");
    }

    /**
     * Removes the five entity tables; none of them declares a foreign key, so the order has no
     * effect, and IF EXISTS keeps the call from failing on tables that were never created.
     */
    @Override
    public void dropAllTables(SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `book_mark_site`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `search_history_item`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `main_page_site`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `browser_history`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `website_manage`");
    }

    /**
     * Nothing is seeded after createAllTables, so new tables start empty.
     */
    @Override
    public void onCreate(SQLiteConnection connection) {}

    @Override
    public void onOpen(SQLiteConnection connection) {
        // Reads the static field so that XMBrowserDatabase_Impl is initialized
        int classInitFlag = XMBrowserDatabase_Impl.RESERVED_FLAG;
        // Passes the connection to the owning database so that its invalidation tracker, Room's
        // record of which tables changed, is set up for this connection.
        database.initInvalidationTracker(connection);
    }

    @Override
    public void onPreMigrate(SQLiteConnection connection) {
        // Removes any FTS sync triggers before a migration runs; all five tables here are ordinary
        // tables, so onPostMigrate has nothing to restore and stays empty.
        DBUtil.dropFtsSyncTriggers(connection);
    }

    @Override
    public void onPostMigrate(SQLiteConnection connection) {}

    /**
     * Compares the five tables, in a fixed order, with the schema actually on disk and returns at
     * the first mismatch, so a failure names one table even when several differ; success comes
     * only after all five match.
     */
    @Override
    public ValidationResult onValidateSchema(SQLiteConnection connection) {
        // Capacity 8 matches the eight columns declared for book_mark_site; the later maps are
        // sized the same way, to 2, 14, 6 and 14.
        HashMap<String, TableInfo.Column> _columnsBookMarkSite = new HashMap<>(8);
        // uid is the only primary-key column, NOT NULL and at key position 1; every other column
        // uses position 0, meaning it is not part of the key.
        _columnsBookMarkSite.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        // Nullable TEXT columns pass false for notNull and null for the default, mirroring the
        // CREATE TABLE text, which gives them neither NOT NULL nor DEFAULT.
        _columnsBookMarkSite.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsBookMarkSite.put("icon_base64", new TableInfo.Column("icon_base64", "TEXT", false, 0, null, 1));
        _columnsBookMarkSite.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsBookMarkSite.put("parent_uid", new TableInfo.Column("parent_uid", "INTEGER", true, 0, null, 1));
        _columnsBookMarkSite.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsBookMarkSite.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, 1));
        _columnsBookMarkSite.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, 1));
        // No foreign keys or indexes are declared for book_mark_site, matching its CREATE TABLE
        // statement.
        HashSet<TableInfo.ForeignKey> _foreignKeysBookMarkSite = new HashSet<>(0);
        HashSet<TableInfo.Index> _indicesBookMarkSite = new HashSet<>(0);
        TableInfo _infoBookMarkSite = new TableInfo("book_mark_site", _columnsBookMarkSite, _foreignKeysBookMarkSite, _indicesBookMarkSite);
        // Reads the columns, foreign keys and indexes the file really has for this table, for
        // comparison with the expected description.
        TableInfo _existingBookMarkSite = TableInfo.read(connection, "book_mark_site");
        if (!_infoBookMarkSite.equals(_existingBookMarkSite)) {
            // Fails with the table name, the entity class it maps to and both the expected and the
            // found descriptions, so the log shows which column or index differs.
            return new ValidationResult(false, "book_mark_site(com.xm.plugin_browser.database.entity.BookMarkSiteEntity).\n Expected:\n" + _infoBookMarkSite + "\n Found:\n" + _existingBookMarkSite);
        }
        HashMap<String, TableInfo.Column> _columnsSearchHistoryItem = new HashMap<>(2);
        _columnsSearchHistoryItem.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsSearchHistoryItem.put("search_item", new TableInfo.Column("search_item", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistoryItem = new HashSet<>(0);
        HashSet<TableInfo.Index> _indicesSearchHistoryItem = new HashSet<>(1);
        // Must match index_search_history_item_search_item in createAllTables: same name, unique,
        // one column, ascending order.
        _indicesSearchHistoryItem.add(new TableInfo.Index("index_search_history_item_search_item", true, Arrays.asList("search_item"), Arrays.asList("ASC")));
        TableInfo _infoSearchHistoryItem = new TableInfo("search_history_item", _columnsSearchHistoryItem, _foreignKeysSearchHistoryItem, _indicesSearchHistoryItem);
        TableInfo _existingSearchHistoryItem = TableInfo.read(connection, "search_history_item");
        if (!_infoSearchHistoryItem.equals(_existingSearchHistoryItem)) {
            return new ValidationResult(false, "search_history_item(com.xm.plugin_browser.database.entity.SearchHistoryItemEntity).\n Expected:\n" + _infoSearchHistoryItem + "\n Found:\n" + _existingSearchHistoryItem);
        }
        HashMap<String, TableInfo.Column> _columnsMainPageSite = new HashMap<>(14);
        _columnsMainPageSite.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsMainPageSite.put("item_type", new TableInfo.Column("item_type", "INTEGER", true, 0, null, 1));
        _columnsMainPageSite.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsMainPageSite.put("act_class", new TableInfo.Column("act_class", "TEXT", false, 0, null, 1));
        _columnsMainPageSite.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsMainPageSite.put("icon_base64_default", new TableInfo.Column("icon_base64_default", "TEXT", false, 0, null, 1));
        _columnsMainPageSite.put("background_color_default", new TableInfo.Column("background_color_default", "INTEGER", true, 0, null, 1));
        _columnsMainPageSite.put("text_icon_default", new TableInfo.Column("text_icon_default", "TEXT", false, 0, null, 1));
        _columnsMainPageSite.put("icon_base64", new TableInfo.Column("icon_base64", "TEXT", false, 0, null, 1));
        _columnsMainPageSite.put("background_color", new TableInfo.Column("background_color", "INTEGER", true, 0, null, 1));
        _columnsMainPageSite.put("text_icon", new TableInfo.Column("text_icon", "TEXT", false, 0, null, 1));
        _columnsMainPageSite.put("is_edit", new TableInfo.Column("is_edit", "INTEGER", true, 0, null, 1));
        _columnsMainPageSite.put("is_delete", new TableInfo.Column("is_delete", "INTEGER", true, 0, null, 1));
        _columnsMainPageSite.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> _foreignKeysMainPageSite = new HashSet<>(0);
        // Two unique single-column indexes, on url and on act_class, mirroring the two CREATE
        // UNIQUE INDEX statements for main_page_site.
        HashSet<TableInfo.Index> _indicesMainPageSite = new HashSet<>(2);
        _indicesMainPageSite.add(new TableInfo.Index("index_main_page_site_url", true, Arrays.asList("url"), Arrays.asList("ASC")));
        _indicesMainPageSite.add(new TableInfo.Index("index_main_page_site_act_class", true, Arrays.asList("act_class"), Arrays.asList("ASC")));
        TableInfo _infoMainPageSite = new TableInfo("main_page_site", _columnsMainPageSite, _foreignKeysMainPageSite, _indicesMainPageSite);
        TableInfo _existingMainPageSite = TableInfo.read(connection, "main_page_site");
        if (!_infoMainPageSite.equals(_existingMainPageSite)) {
            return new ValidationResult(false, "main_page_site(com.xm.plugin_browser.database.entity.MainPageSiteEntity).\n Expected:\n" + _infoMainPageSite + "\n Found:\n" + _existingMainPageSite);
        }
        // browser_history has six columns and no indexes; type and time_stamp are NOT NULL
        // integers.
        HashMap<String, TableInfo.Column> _columnsBrowserHistory = new HashMap<>(6);
        _columnsBrowserHistory.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsBrowserHistory.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsBrowserHistory.put("icon_base64", new TableInfo.Column("icon_base64", "TEXT", false, 0, null, 1));
        _columnsBrowserHistory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsBrowserHistory.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsBrowserHistory.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> _foreignKeysBrowserHistory = new HashSet<>(0);
        HashSet<TableInfo.Index> _indicesBrowserHistory = new HashSet<>(0);
        TableInfo _infoBrowserHistory = new TableInfo("browser_history", _columnsBrowserHistory, _foreignKeysBrowserHistory, _indicesBrowserHistory);
        TableInfo _existingBrowserHistory = TableInfo.read(connection, "browser_history");
        if (!_infoBrowserHistory.equals(_existingBrowserHistory)) {
            return new ValidationResult(false, "browser_history(com.xm.plugin_browser.database.entity.BrowserHistoryEntity).\n Expected:\n" + _infoBrowserHistory + "\n Found:\n" + _existingBrowserHistory);
        }
        HashMap<String, TableInfo.Column> _columnsWebsiteManage = new HashMap<>(14);
        _columnsWebsiteManage.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsWebsiteManage.put("domain", new TableInfo.Column("domain", "TEXT", false, 0, null, 1));
        _columnsWebsiteManage.put("is_enable", new TableInfo.Column("is_enable", "INTEGER", true, 0, null, 1));
        _columnsWebsiteManage.put("is_ua_enable", new TableInfo.Column("is_ua_enable", "INTEGER", true, 0, null, 1));
        _columnsWebsiteManage.put("ua_string", new TableInfo.Column("ua_string", "TEXT", false, 0, null, 1));
        _columnsWebsiteManage.put("is_desktop_ua_enable", new TableInfo.Column("is_desktop_ua_enable", "INTEGER", true, 0, null, 1));
        _columnsWebsiteManage.put("is_ban_js_enable", new TableInfo.Column("is_ban_js_enable", "INTEGER", true, 0, null, 1));
        _columnsWebsiteManage.put("is_ban_pic_enable", new TableInfo.Column("is_ban_pic_enable", "INTEGER", true, 0, null, 1));
        _columnsWebsiteManage.put("is_ban_open_link_enable", new TableInfo.Column("is_ban_open_link_enable", "INTEGER", true, 0, null, 1));
        _columnsWebsiteManage.put("is_ban_open_app_enable", new TableInfo.Column("is_ban_open_app_enable", "INTEGER", true, 0, null, 1));
        _columnsWebsiteManage.put("is_refresh_mode_enable", new TableInfo.Column("is_refresh_mode_enable", "INTEGER", true, 0, null, 1));
        // The expected default is the text "0", as declared by DEFAULT 0 on this column and the
        // next two in the CREATE TABLE statement.
        _columnsWebsiteManage.put("camera_permission_decision", new TableInfo.Column("camera_permission_decision", "INTEGER", true, 0, "0", 1));
        _columnsWebsiteManage.put("microphone_permission_decision", new TableInfo.Column("microphone_permission_decision", "INTEGER", true, 0, "0", 1));
        _columnsWebsiteManage.put("location_permission_decision", new TableInfo.Column("location_permission_decision", "INTEGER", true, 0, "0", 1));
        HashSet<TableInfo.ForeignKey> _foreignKeysWebsiteManage = new HashSet<>(0);
        HashSet<TableInfo.Index> _indicesWebsiteManage = new HashSet<>(0);
        TableInfo _infoWebsiteManage = new TableInfo("website_manage", _columnsWebsiteManage, _foreignKeysWebsiteManage, _indicesWebsiteManage);
        TableInfo _existingWebsiteManage = TableInfo.read(connection, "website_manage");
        if (!_infoWebsiteManage.equals(_existingWebsiteManage)) {
            return new ValidationResult(false, "website_manage(com.xm.plugin_browser.database.entity.WebsiteManageEntity).\n Expected:\n" + _infoWebsiteManage + "\n Found:\n" + _existingWebsiteManage);
        }
        // Reached only when all five tables matched; a valid result carries no message.
        return new ValidationResult(true, null);
    }
}
