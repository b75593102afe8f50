/*
 * Describes a version-3 Room schema of seven script tables and lets Room create, drop and check
 * it. createAllTables builds the tables and writes the identity hash into room_master_table, and
 * Room compares that stored hash with the one passed to the superclass. onValidateSchema rebuilds
 * the expected column layout for each table and compares it with what SQLite reports for the open
 * file. onOpen attaches the owning database's invalidation tracker to each opened connection, so
 * the delegate must be built with the implementation it serves.
 */
package app.monkey.database;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.xm.browser.feature.monkey.database.MonkeyDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class MonkeyDatabaseOpenDelegate extends RoomOpenDelegate {
    /**
     * Generated database implementation whose invalidation tracker onOpen initialises for each
     * connection.
     */
    public final MonkeyDatabase_Impl database;

    public MonkeyDatabaseOpenDelegate(MonkeyDatabase_Impl monkeyDatabase) {
        // Arguments are schema version 3, the identity hash and a legacy hash. The identity hash
        // must equal the literal that createAllTables writes into room_master_table, or the stored
        // schema is treated as different.
        super(3, "512efe9dba93329c0b0ecdc7251177a9", "8ffb9e4e652955ae48401308dc8e4e75");
        this.database = monkeyDatabase;
    }

    @Override
    public void createAllTables(SQLiteConnection connection) {
        // Every statement uses IF NOT EXISTS, so running this on a file that already has a table
        // leaves that table and its rows untouched. Each column list here must match the expected
        // layout in onValidateSchema exactly.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `script_has_value` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `namespace` TEXT, `valuename` TEXT, `value` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `script_has_resource` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `namespace` TEXT, `resource_name` TEXT, `downloadurl` TEXT, `data` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `script_has_require` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `namespace` TEXT, `downloadurl` TEXT, `content` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `script_has_match` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `namespace` TEXT, `pattern` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `script_has_include` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `namespace` TEXT, `pattern` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `script_has_exclude` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `namespace` TEXT, `pattern` TEXT)");
        // unwrap is NOT NULL with no default, so every insert must supply it, while enabled falls
        // back to its declared default when omitted.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `script` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `namespace` TEXT, `description` TEXT, `downloadurl` TEXT, `updateurl` TEXT, `installurl` TEXT, `icon` TEXT, `runat` TEXT, `unwrap` INTEGER NOT NULL, `version` TEXT, `content` TEXT, `enabled` INTEGER NOT NULL DEFAULT true)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps a single row holding the hash and
        // overwrites any earlier one.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '512efe9dba93329c0b0ecdc7251177a9')");
    }

    @Override
    public void dropAllTables(SQLiteConnection connection) {
        // Drops only the seven data tables; room_master_table stays, and its row is replaced when
        // createAllTables runs again.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `script_has_value`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `script_has_resource`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `script_has_require`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `script_has_match`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `script_has_include`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `script_has_exclude`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `script`");
    }

    @Override
    public void onCreate(SQLiteConnection connection) {
    }

    @Override
    public void onOpen(SQLiteConnection connection) {
        // Reads the implementation's static flag; the value itself is not used.
        int defaultFlag = MonkeyDatabase_Impl.RESERVED;
        // Registers this connection with the database's invalidation tracker, so writes to these
        // tables can notify observers of Room queries.
        this.database.initInvalidationTracker(connection);
    }

    @Override
    public void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public void onPreMigrate(SQLiteConnection connection) {
        // Removes Room's full-text-search sync triggers before migration steps alter tables, so
        // those triggers do not fire against a half-changed schema.
        DBUtil.dropFtsSyncTriggers(connection);
    }

    /**
     * Checks the tables in the same order createAllTables makes them and stops at the first
     * mismatch, returning false with a message that prints the expected and found layouts. For
     * example, if script_has_match on disk lacked pattern, read4 would hold three columns, equals
     * would fail, and the include, exclude and script tables would not be checked. It returns true
     * with no message only when all seven tables match.
     */
    @Override
    public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        // Initial capacity equals the number of columns put into the map.
        HashMap hashMap = new HashMap(5);
        // Column arguments are name, declared type, not-null, primary-key position (1 for uid, 0
        // for all others), default value text and a created-from marker. uid is the only key
        // column in every table.
        hashMap.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        hashMap.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        hashMap.put("namespace", new TableInfo.Column("namespace", "TEXT", false, 0, null, 1));
        hashMap.put("valuename", new TableInfo.Column("valuename", "TEXT", false, 0, null, 1));
        hashMap.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        // The two empty sets mean no foreign keys and no indices are expected for this table.
        TableInfo tableInfo = new TableInfo("script_has_value", hashMap, new HashSet(0), new HashSet(0));
        // Reads the layout that the open file actually has, so a hand-edited or partly migrated
        // table shows up as a difference.
        TableInfo read = TableInfo.read(connection, "script_has_value");
        if (!tableInfo.equals(read)) {
            return new RoomOpenDelegate.ValidationResult(false, "script_has_value(com.xm.browser.feature.monkey.database.entity.ScriptHasValueEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
        }
        HashMap hashMap2 = new HashMap(6);
        hashMap2.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        hashMap2.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        hashMap2.put("namespace", new TableInfo.Column("namespace", "TEXT", false, 0, null, 1));
        hashMap2.put("resource_name", new TableInfo.Column("resource_name", "TEXT", false, 0, null, 1));
        hashMap2.put("downloadurl", new TableInfo.Column("downloadurl", "TEXT", false, 0, null, 1));
        hashMap2.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
        TableInfo tableInfo2 = new TableInfo("script_has_resource", hashMap2, new HashSet(0), new HashSet(0));
        TableInfo read2 = TableInfo.read(connection,"script_has_resource");
        if (!tableInfo2.equals(read2)) {
            return new RoomOpenDelegate.ValidationResult(false, "script_has_resource(com.xm.browser.feature.monkey.database.entity.ScriptHasResourceEntity).\n Expected:\n" + tableInfo2+ "\n Found:\n" + read2);
        }
        // script_has_require shares downloadurl with script_has_resource but stores content
        // instead of resource_name and data.
        HashMap hashMap3= new HashMap(5);
        hashMap3.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        hashMap3.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        hashMap3.put("namespace", new TableInfo.Column("namespace", "TEXT", false, 0, null, 1));
        hashMap3.put("downloadurl", new TableInfo.Column("downloadurl", "TEXT", false, 0, null, 1));
        hashMap3.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        TableInfo tableInfo3 = new TableInfo("script_has_require", hashMap3, new HashSet(0), new HashSet(0));
        TableInfo read3 = TableInfo.read(connection,"script_has_require");
        if (!tableInfo3.equals(read3)) {
            return new RoomOpenDelegate.ValidationResult(false, "script_has_require(com.xm.browser.feature.monkey.database.entity.ScriptHasRequireEntity).\n Expected:\n" + tableInfo3+ "\n Found:\n" + read3);
        }
        // The match, include and exclude tables share one four-column shape. Each is compared
        // separately so the failure message names the entity of the table that differs.
        HashMap hashMap4= new HashMap(4);
        hashMap4.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        hashMap4.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        hashMap4.put("namespace", new TableInfo.Column("namespace", "TEXT", false, 0, null, 1));
        hashMap4.put("pattern", new TableInfo.Column("pattern", "TEXT", false, 0, null, 1));
        TableInfo tableInfo4 = new TableInfo("script_has_match", hashMap4, new HashSet(0), new HashSet(0));
        TableInfo read4 = TableInfo.read(connection,"script_has_match");
        if (!tableInfo4.equals(read4)) {
            return new RoomOpenDelegate.ValidationResult(false, "script_has_match(com.xm.browser.feature.monkey.database.entity.ScriptHasMatchEntity).\n Expected:\n" + tableInfo4+ "\n Found:\n" + read4);
        }
        HashMap hashMap5= new HashMap(4);
        hashMap5.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        hashMap5.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        hashMap5.put("namespace", new TableInfo.Column("namespace", "TEXT", false, 0, null, 1));
        hashMap5.put("pattern", new TableInfo.Column("pattern", "TEXT", false, 0, null, 1));
        TableInfo tableInfo5 = new TableInfo("script_has_include", hashMap5, new HashSet(0), new HashSet(0));
        TableInfo read5 = TableInfo.read(connection,"script_has_include");
        if (!tableInfo5.equals(read5)) {
            return new RoomOpenDelegate.ValidationResult(false, "script_has_include(com.xm.browser.feature.monkey.database.entity.ScriptHasIncludeEntity).\n Expected:\n" + tableInfo5+ "\n Found:\n" + read5);
        }
        HashMap hashMap6= new HashMap(4);
        hashMap6.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        hashMap6.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        hashMap6.put("namespace", new TableInfo.Column("namespace", "TEXT", false, 0, null, 1));
        hashMap6.put("pattern", new TableInfo.Column("pattern", "TEXT", false, 0, null, 1));
        TableInfo tableInfo6 = new TableInfo("script_has_exclude", hashMap6, new HashSet(0), new HashSet(0));
        TableInfo read6= TableInfo.read(connection,"script_has_exclude");
        if (!tableInfo6.equals(read6)) {
            return new RoomOpenDelegate.ValidationResult(false, "script_has_exclude(com.xm.browser.feature.monkey.database.entity.ScriptHasExcludeEntity).\n Expected:\n" + tableInfo6+ "\n Found:\n" + read6);
        }
        HashMap hashMap7= new HashMap(13);
        hashMap7.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        hashMap7.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        hashMap7.put("namespace", new TableInfo.Column("namespace", "TEXT", false, 0, null, 1));
        hashMap7.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        hashMap7.put("downloadurl", new TableInfo.Column("downloadurl", "TEXT", false, 0, null, 1));
        hashMap7.put("updateurl", new TableInfo.Column("updateurl", "TEXT", false, 0, null, 1));
        hashMap7.put("installurl", new TableInfo.Column("installurl", "TEXT", false, 0, null, 1));
        hashMap7.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
        hashMap7.put("runat", new TableInfo.Column("runat", "TEXT", false, 0, null, 1));
        // unwrap is the only non-key column declared not-null without a default, mirroring its
        // DDL.
        hashMap7.put("unwrap", new TableInfo.Column("unwrap", "INTEGER", true, 0, null, 1));
        hashMap7.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, 1));
        hashMap7.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        // The expected default is the text true, matching DEFAULT true in the script DDL; a change
        // to either must be made in both.
        hashMap7.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, "true", 1));
        TableInfo tableInfo7 = new TableInfo("script", hashMap7, new HashSet(0), new HashSet(0));
        TableInfo read7 = TableInfo.read(connection,"script");
        // For the last table the test is written in its positive form, so a match ends validation
        // successfully and a mismatch falls through to the failure result below.
        if (tableInfo7.equals(read7)) {
            return new RoomOpenDelegate.ValidationResult(true, null);
        }
        return new RoomOpenDelegate.ValidationResult(false, "script(com.xm.browser.feature.monkey.database.entity.ScriptEntity).\n Expected:\n" + tableInfo7 + "\n Found:\n" + read7);
    }
}
