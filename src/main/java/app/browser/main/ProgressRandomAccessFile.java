/*
 * Counts every chunk written during a download and turns the counts into speed and progress on the
 * owner's shared DownloadInfo2. copyStream writes only through the three-argument write, so that
 * override is where each update happens, and it posts reports through the owner no more often than
 * every 100 ms.
 */
package app.browser.main;

import app.download.serial.DownloadInfo2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

// 写入时统计下载速度与进度
public final class ProgressRandomAccessFile extends RandomAccessFile {
    public final DownloadTask owner;
    public long offset;
    public long sessionBytes = 0;
    public long lastReportTime;

    public ProgressRandomAccessFile(DownloadTask owner, File f, long offset) throws FileNotFoundException {
        super(f, "rw");
        this.owner = owner;
        this.offset = offset;
        this.lastReportTime = System.currentTimeMillis();
    }

    @Override
    public final void write(byte[] b, int off, int len) throws IOException {
        super.write(b, off, len);
        this.offset += len;
        this.sessionBytes += len;
        this.owner.taskInfo.totalBytes = this.offset;
        //动态更新速度
        long sessionEnd = System.currentTimeMillis();
        // Speed is an average over the whole run, measured from the owner's startTime rather than
        // from the last chunk.
        double elapsedSeconds = (sessionEnd - this.owner.startTime) / 1000.0;
        if (elapsedSeconds == 0.0) {
            // A zero interval is treated as one second to avoid dividing by zero.
            elapsedSeconds += 1.0;
        }
        long averageSpeed = (long) (sessionBytes / elapsedSeconds);
        DownloadInfo2 taskInfo = this.owner.taskInfo;
        taskInfo.startTime = averageSpeed;
        //计算进度百分比
        float currentRatio = this.offset * 1.0f / taskInfo.downloadedBytes;
        // Progress is a percent with two decimals: 512 written of 2048 gives ratio 0.25,
        // round(2500) is 2500, and 2500 / 100 is 25.0.
        taskInfo.progress = Math.round(10000 * currentRatio) * 1.0f / 100; // 保留两位小数

        // 每 100ms 或进度达到 100% 才通知一次
        if (System.currentTimeMillis() - lastReportTime < 100 && currentRatio != 1.0f) {
            return;
        }
        //通知
        this.owner.postProgress(null, null);
        this.lastReportTime = System.currentTimeMillis();
    }
}
