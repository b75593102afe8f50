/*
 * Room update adapter that serves two tables from one class. classId 0 produces an UPDATE of
 * `adblock_list` and binds a ScriptInfo. Any other value produces an UPDATE of `download_info` and
 * binds a DownloadInfo2. createQuery supplies the SQL and bind fills its positional placeholders
 * from the entity, so the object passed to bind must be the type its classId expects or the cast
 * throws ClassCastException.
 */
package adblock.database;

import app.model.ScriptInfo;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import com.xm.browser.feature.download.database.entity.DownloadRequest;

import app.download.serial.ObjectBytes;
import app.download.serial.DownloadInfo2;

public final class RecordUpdateAdapter extends EntityDeleteOrUpdateAdapter {
    // Selects which table this adapter updates.
    public final int classId;

    /**
     * 0 picks the adblock_list statement; every other value, negatives included, falls through to
     * download_info.
     */
    public RecordUpdateAdapter(int i) {
        this.classId = i;
    }

    @Override
    public final String createQuery() {
        int i = this.classId;
        switch (i) {
            case 0:
                return "UPDATE OR ABORT `adblock_list` SET `uid` = ?,`name` = ?,`url` = ?,`ruleNum` = ?,`enable` = ?,`update_time` = ?,`rank` = ? WHERE `uid` = ?";
            default:
                return "UPDATE OR ABORT `download_info` SET `id` = ?,`task_key` = ?,`url` = ?,`target_folder` = ?,`target_folder_m3u8` = ?,`target_path` = ?,`file_name` = ?,`progress` = ?,`total_length` = ?,`download_length` = ?,`network_speed` = ?,`download_length_m3u8_all` = ?,`download_length_m3u8_single` = ?,`is_m3u8` = ?,`state` = ?,`request` = ?,`data` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void bind(SQLiteStatement statement, Object obj) {
        switch (this.classId) {
            case 0:
                ScriptInfo scriptInfo = (ScriptInfo) obj;
                // sortOrder fills both the SET `uid` slot (1) and the WHERE `uid` slot (8), so the
                // uid written equals the uid matched and the row keeps its key.
                statement.bindLong(1, scriptInfo.sortOrder);
                String name = scriptInfo.fileName;
                if (name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, name);
                }
                String listUrl = scriptInfo.sourceUrl;
                if (listUrl == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, listUrl);
                }
                statement.bindLong(4, scriptInfo.runCount);
                // Booleans are stored as integers: true becomes 1, false 0.
                statement.bindLong(5, scriptInfo.enabled ? 1L : 0L);
                statement.bindLong(6, scriptInfo.installTime);
                statement.bindLong(7, scriptInfo.updateTime);
                statement.bindLong(8, scriptInfo.sortOrder);
                return;
            default:
                DownloadInfo2 downloadInfo2 = (DownloadInfo2) obj;
                // priority fills both the `id` slot (1) and the WHERE slot (18), so the matched
                // row keeps its id.
                statement.bindLong(1, downloadInfo2.priority);
                String key = downloadInfo2.url;
                if (key == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, key);
                }
                String url = downloadInfo2.sourceUrl;
                if (url == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, url);
                }
                String targetFolder = downloadInfo2.folder;
                if (targetFolder == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, targetFolder);
                }
                String targetFolderM3U8 = downloadInfo2.etag;
                if (targetFolderM3U8 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, targetFolderM3U8);
                }
                String targetPath = downloadInfo2.filePath;
                if (targetPath == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, targetPath);
                }
                String fileName = downloadInfo2.fileName;
                if (fileName == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, fileName);
                }
                statement.bindDouble(8, downloadInfo2.progress);
                statement.bindLong(9, downloadInfo2.totalBytes);
                statement.bindLong(10, downloadInfo2.downloadedBytes);
                statement.bindLong(11, downloadInfo2.networkSpeed);
                statement.bindLong(12, downloadInfo2.updateTime);
                statement.bindLong(13, downloadInfo2.createTime);
                statement.bindLong(14, downloadInfo2.isM3u8 ? 1L : 0L);
                statement.bindLong(15, downloadInfo2.retryCount);
                DownloadRequest downloadRequest = downloadInfo2.request;
                // A null request skips encoding; both a null request and a null encoding result
                // are stored as SQL NULL in the text column.
                String encodedRequest = downloadRequest == null ? null : ObjectBytes.sharedHelper.encode(downloadRequest);
                if (encodedRequest == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindText(16, encodedRequest);
                }
                // serialize is called even when extra is null; a null byte array is bound as SQL
                // NULL, otherwise the bytes go into `data` as a blob.
                byte[] dataBytes = ObjectBytes.serialize(downloadInfo2.extra);
                if (dataBytes == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindBlob(17, dataBytes);
                }
                statement.bindLong(18, downloadInfo2.priority);
                return;
        }
    }
}
