/*
 * Polls a download's work folder twice a second and turns the growth into speed and progress on
 * the task's DownloadInfo2, posting a report each round. It loops while running is true and
 * returns on cancellation or interruption.
 */
package app.browser.main;

import app.download.serial.DownloadInfo2;

import com.bumptech.glide.a000OOo000OOo_2;

import java.io.File;

// 速度轮询
public final class SpeedMonitor implements Runnable {
    public final DownloadTask task;
    public long startBytes;
    public boolean running;
    public long startTime;

    public SpeedMonitor(DownloadTask task) {
        this.task = task;
        this.startBytes = 0L;
        this.running = true;
        this.startTime = 0L;
    }

    @Override
    public final void run() {
        DownloadTask task = this.task;
        DownloadInfo2 taskInfo = task.taskInfo;
        while (this.running) {
            if (task.cancelFlag.get()) {
                return;
            }
            File targetDir = new File(taskInfo.etag);
            this.startBytes = a000OOo000OOo_2.calculateSize(targetDir);
            this.startTime = System.currentTimeMillis();
            try {
                Thread.currentThread();
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                // The interrupt flag is set again before returning so the thread's owner can still
                // see it.
                Thread.currentThread().interrupt();
                return;
            }
            long currentBytes = a000OOo000OOo_2.calculateSize(targetDir);
            // Bytes per second over the sleep: a growth of 300000 in 500 ms gives 300000 * 1000 /
            // 500 = 600000.
            taskInfo.startTime = ((currentBytes - this.startBytes) * 1000) / (System.currentTimeMillis() - this.startTime);
            taskInfo.progress = Math.round((taskInfo.totalBytes * 1.0f) / taskInfo.downloadedBytes * 10000) * 1.0f / 100; // 保留两位小数
            // createTime is given the size measured in this round.
            taskInfo.createTime = currentBytes;
            task.postProgress(null, null);
        }
    }
}
