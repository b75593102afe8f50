/*
 * Tells Room how to create, drop, open and check the download_info table at schema version 3. Room
 * calls createAllTables for a new file, onOpen on each open, and onValidateSchema to compare the
 * live table with the expected layout; onPreMigrate runs before migrations. The identity hash
 * given to the superclass must equal the one written into room_master_table so the stored schema
 * is recognised on later opens.
 */
package app.decode;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.xm.browser.feature.download.database.DownloadDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class DownloadDbOpenDelegate extends RoomOpenDelegate {

    public final DownloadDatabase_Impl database;

    public DownloadDbOpenDelegate(DownloadDatabase_Impl impl) {
        // Version 3, then the identity hash and the legacy hash Room uses to detect schema
        // changes.
        super(3, "36fa3e070ecced057b62a4ec17365397", "78091837f87c6a18660a50b3457176e8");
        database = impl;
    }

    @Override
    public final void createAllTables(SQLiteConnection connection) {
        // Column types and NOT NULL flags here must agree with the expected columns in
        // onValidateSchema, or validation fails.
        SQLite.execSQL(connection,
                "CREATE TABLE IF NOT EXISTS `download_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `task_key` TEXT, `url` TEXT, `target_folder` TEXT, `target_folder_m3u8` TEXT, `target_path` TEXT, `file_name` TEXT, `progress` REAL NOT NULL, `total_length` INTEGER NOT NULL, `download_length` INTEGER NOT NULL, `network_speed` INTEGER NOT NULL, `download_length_m3u8_all` INTEGER NOT NULL, `download_length_m3u8_single` INTEGER NOT NULL, `is_m3u8` INTEGER NOT NULL, `state` INTEGER NOT NULL, `request` TEXT, `data` BLOB)");
        SQLite.execSQL(connection,
                "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash; INSERT OR REPLACE keeps a single row if creation runs
        // again.
        SQLite.execSQL(connection,
                "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '36fa3e070ecced057b62a4ec17365397')");
    }

    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        // Only download_info is dropped; room_master_table is left in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `download_info`");
    }

    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        // Removes FTS sync triggers before a migration alters tables.
        DBUtil.dropFtsSyncTriggers(connection);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public final void onCreate(SQLiteConnection connection) {
    }

    @Override
    public final void onOpen(SQLiteConnection connection) {
        int version = DownloadDatabase_Impl.DEFAULT_VALUE;
        // Hands the opened connection to the database's invalidation tracker.
        database.initInvalidationTracker(connection);
    }

    @Override
    public final ValidationResult onValidateSchema(SQLiteConnection connection) {
        // 17 entries, one per column; each Column gives type, NOT NULL, primary key position (1
        // only for id) and no default.
        HashMap<String, TableInfo.Column> columns = new HashMap<>(17);
        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        columns.put("task_key", new TableInfo.Column("task_key", "TEXT", false, 0, null, 1));
        columns.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        columns.put("target_folder",
                new TableInfo.Column("target_folder", "TEXT", false, 0, null, 1));
        columns.put("target_folder_m3u8",
                new TableInfo.Column("target_folder_m3u8", "TEXT", false, 0, null, 1));
        columns.put("target_path", new TableInfo.Column("target_path", "TEXT", false, 0, null, 1));
        columns.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, 1));
        columns.put("progress", new TableInfo.Column("progress", "REAL", true, 0, null, 1));
        columns.put("total_length",
                new TableInfo.Column("total_length", "INTEGER", true, 0, null, 1));
        columns.put("download_length",
                new TableInfo.Column("download_length", "INTEGER", true, 0, null, 1));
        columns.put("network_speed",
                new TableInfo.Column("network_speed", "INTEGER", true, 0, null, 1));
        columns.put("download_length_m3u8_all", new TableInfo.Column("download_length_m3u8_all",
                "INTEGER", true, 0, null, 1));
        columns.put("download_length_m3u8_single", new TableInfo.Column("download_length_m3u8_single",
                "INTEGER", true, 0, null, 1));
        columns.put("is_m3u8", new TableInfo.Column("is_m3u8", "INTEGER", true, 0, null, 1));
        columns.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        columns.put("request", new TableInfo.Column("request", "TEXT", false, 0, null, 1));
        columns.put("data", new TableInfo.Column("data", "BLOB", false, 0, null, 1));
        // No foreign keys and no indices are expected; TableInfo.equals compares columns, keys and
        // indices with what read finds on disk.
        TableInfo tableInfo = new TableInfo("download_info", columns, new HashSet(0), new HashSet(0));
        TableInfo read = TableInfo.read(connection, "download_info");
        if (tableInfo.equals(read)) {
            return new ValidationResult(true, null);
        }
        // The failure message shows both layouts so a mismatch, such as a missing column, can be
        // spotted.
        return new ValidationResult(false, "download_info(com.xm.browser.feature.download.database.entity.DownloadInfoEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
    }
}
