/*
 * Imports data from a local file or writes to a Room database, depending on fromFile and whether
 * the file exists. With fromFile true and a file that resolves to an existing path, the file is
 * read line-buffered and handed to BrowserUtils.importFilterRules. With fromFile true but an empty
 * or missing path, a DatabaseWriteTask built from the same path and timestamp runs instead. With
 * fromFile false, a LongKeyOperation keyed by the timestamp runs. Both database branches go
 * through DBUtil.performBlocking on the holder's database.
 */
package app.storage;

import resource.ResourceKeyResolver;

import app.browser.util.BrowserUtils;
import app.util.AppUtils;

import adblock.database.DatabaseWriteTask;
import adblock.database.NotificationViewHelper;

import android.text.TextUtils;

import androidx.media3.exoplayer.video.a000o0000o0_2;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

// 从本地文件导入数据；文件不存在或不从文件导入时改为写数据库
public final class FileImportTask implements Runnable {
    public final Boolean fromFile;
    public final String filePath;
    public final long timestamp;
    public final NotificationViewHelper dbHolder;

    public FileImportTask(Boolean fromFile, String filePath, long timestamp, NotificationViewHelper dbHolder) {
        this.fromFile = fromFile;
        this.filePath = filePath;
        this.timestamp = timestamp;
        this.dbHolder = dbHolder;
    }

    @Override
    public final void run() {
        RoomDatabase localDb = (RoomDatabase) this.dbHolder.host;
        // fromFile must not be null; unboxing a null Boolean throws NullPointerException.
        boolean fromFile = this.fromFile;
        long timestamp = this.timestamp;
        if (fromFile) {
            String filePath = this.filePath;
            boolean isFileExists = false;
            // An empty path counts as a missing file and falls through to the database branch.
            if (!TextUtils.isEmpty(filePath)) {
                isFileExists = new File(ResourceKeyResolver.getFilePath(AppUtils.getAppContext(), filePath)).exists();
            }
            if (isFileExists) {
                String fullPath = ResourceKeyResolver.getFilePath(AppUtils.getAppContext(), filePath);
                BufferedReader reader = null;
                FileReader fileReader = null;
                try {
                    fileReader = new FileReader(fullPath);
                    reader = new BufferedReader(fileReader);
                    BrowserUtils.importFilterRules(timestamp, dbHolder, reader);
                } catch (Exception e) {
                    // Read or import errors are only printed; the task still returns normally and
                    // does not fall back to the database.
                    e.printStackTrace();
                } finally {
                    BrowserUtils.closeQuietly(reader);
                    BrowserUtils.closeQuietly(fileReader);
                }
                return;
            }
            DBUtil.performBlocking(localDb, false, true, new DatabaseWriteTask(4, dbHolder, new a000o0000o0_2(filePath, dbHolder, timestamp, 1)));
            return;
        }
        // The timestamp is cast to int, so values outside the int range wrap around.
        DBUtil.performBlocking(localDb, false, true, new androidx.room.support.LongKeyOperation((int) timestamp, 2));
    }
}
