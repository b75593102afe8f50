/*
 * Fetches one URL into a work file, reports progress to an Android Handler, then moves the
 * finished file to its final path. Constructing a DownloadTask resets the record when asked, posts
 * a first report and submits itself to the shared executor. doInBackground then calls download,
 * which makes the request and hands the body to copyStream. copyStream writes through
 * ProgressRandomAccessFile, so each chunk updates the shared DownloadInfo2. That record is changed
 * on the worker thread and read by the handler, and every report goes through postProgress.
 */
package app.browser.main;

import http.HttpResponse;

import app.device.ProgressHandler;
import app.download.net.NetUtils;
import app.download.DownloadDefaults;
import app.download.serial.DownloadInfo2;

import android.os.Message;

import com.bumptech.glide.a0000o0000o_2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import request.HttpRequest;
import http.HttpResponseHandler;

import taskpool.BaseTask;
import taskpool.ByteArrayResource;

// Downloads a single file and reports its progress to a handler
public final class DownloadTask extends BaseTask {
    /**
     * Record shared with ProgressRandomAccessFile and SpeedMonitor: downloadedBytes holds the
     * expected length, totalBytes the bytes written, startTime the speed in bytes per second, and
     * retryCount a status (1 at start, 4 done, 5 failed).
     */
    public final DownloadInfo2 taskInfo;
    /**
     * Handler taken from the BrowserTask singleton's payload; every progress message is sent to
     * it.
     */
    public final ProgressHandler mainHandler;
    public boolean resume;
    public boolean cancelled;
    public final AtomicInteger canceled = new AtomicInteger(0);
    public final ConcurrentHashMap pendingTasks = new ConcurrentHashMap();
    /**
     * Wall-clock milliseconds when doInBackground starts; ProgressRandomAccessFile measures
     * average speed from this moment.
     */
    public long startTime;

    public DownloadTask(DownloadInfo2 info, boolean resume) {
        this.taskInfo = info;
        this.resume = resume;
        this.mainHandler = (ProgressHandler) BrowserTask.getInstance().payload;
        ThreadPoolExecutor threadPoolExecutor = ((ExecutorHolder) BrowserTask.getInstance().owner).getExecutor();
        Void[] params = new Void[0];
        if (this.executed) {
            throw new IllegalStateException("Cannot execute task: the task is already executed.");
        }
        this.executed = true;
        // A restart begins from scratch: it deletes the work folder (resumable) or the finished
        // file, zeroes the counters, and clears resume so the reset happens only once.
        if (this.resume) {
            if (info.resumable) {
                BrowserTask.deletePath(info.etag);
            } else {
                BrowserTask.deletePath(info.filePath);
            }
            info.progress = 0.0f;
            info.totalBytes = 0L;
            info.downloadedBytes = 0L;
            this.resume = false;
        }
        // Speed is cleared and status set to 1 before the first report, so the handler sees a
        // started, empty download.
        info.startTime = 0L;
        info.retryCount = 1;
        // 进度
        postProgress(null, null);
        // 真正执行任务
        this.worker.params = params;
        // The constructor itself submits the work, so creating a DownloadTask is enough to start
        // it.
        threadPoolExecutor.execute(this.task = new ByteArrayResource(0, this.callable));
    }

    /**
     * Copies the body in 512-byte chunks into the file; with a null stream nothing is read.
     */
    public final void copyStream(InputStream inputStream, RandomAccessFile randomAccessFile) throws IOException {
        if (inputStream != null) {
            byte[] bArr = new byte[512];
            try {
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 512);
                try {
                    while (true) {
                        int read = bufferedInputStream.read(bArr);
                        if (read != -1) {
                            // Cancellation is checked between chunks; stopping here leaves a
                            // partial file behind.
                            if (this.cancelFlag.get()) {
                                break;
                            }
                            randomAccessFile.write(bArr, 0, read);
                        } else {
                            break;
                        }
                    }
                    bufferedInputStream.close();
                } catch (Throwable th) {
                    try {
                        bufferedInputStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
            } catch (Exception e) {
                // Any failure while reading or writing is rethrown as one IOException that keeps
                // the cause.
                throw new IOException("Download failed", e);
            } finally {
                try {
                    // The file is closed whatever the outcome, so callers must not write to it
                    // afterwards.
                    randomAccessFile.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The argument is the URL to fetch (doInBackground passes info.url); the body is saved as the
     * MD5 of that URL inside the etag folder.
     */
    public final void download(String parentFolderName) throws Exception {
        HttpResponse response = null;
        DownloadInfo2 info = this.taskInfo;
        String md5Name = NetUtils.md5(parentFolderName);
        File f = new File(info.etag);
        if (!f.exists()) {
            f.mkdirs();
        }
        File outputFile = new File(f, md5Name);

        // Offset 0 and the seek below mean each attempt rewrites the file from its first byte,
        // never continuing a partial one.
        RandomAccessFile randomAccessFile = new ProgressRandomAccessFile(this, outputFile, 0L);
        InputStream stream;
        try {
            try {
                HttpRequest req = new HttpResponseHandler(parentFolderName);
                req.headers.put(this.taskInfo.request.getHeaders());
                req.timeout = 5000L;
                response = req.execute();
            } catch (Exception e) {
                try {
                    // When the first request throws, one retry is made with getHeadersNoRefer
                    // instead; a second failure ends the download.
                    HttpRequest req2 = new HttpResponseHandler(parentFolderName);
                    req2.headers.put(this.taskInfo.request.getHeadersNoRefer());
                    req2.timeout = 5000L;
                    response = req2.execute();
                } catch (Exception e1) {
                    throw new Exception(e1);
                }
            }

            try {
                randomAccessFile.seek(0);
                int statusCode = response.code;
                // Any code of 300 or above fails, so redirects are not followed here.
                if (statusCode >= 300) {
                    throw new Exception("Server returned HTTP code: " + statusCode);
                }
                // The engine keeps the file's full length in downloadedBytes (progress = written /
                // it).
                if (response.body.contentLength > 0) {
                    info.downloadedBytes = response.body.contentLength;
                }
            } catch (Exception e) {
                throw new Exception(e);
            }

            stream = response.body.openStream();
        } catch (Exception e) {
            try {
                // Before the stream exists only the file needs closing; once copying starts,
                // copyStream closes it.
                randomAccessFile.close();
            } catch (Exception ignored) {
            }
            throw e;
        }

        try {
            this.copyStream(stream, randomAccessFile);
        } catch (Throwable e) {
            try {
                // A close failure is attached as suppressed so the copy error stays the one
                // thrown.
                stream.close();
            } catch (Throwable e2) {
                e.addSuppressed(e2);
            }
            throw e;
        }
        stream.close();
    }

    /**
     * The worker: downloads taskInfo.url, then marks the record finished (4) or failed (5) and
     * posts the result.
     */
    @Override
    protected Object doInBackground(Object[] params) throws Exception {
        DownloadInfo2 info = this.taskInfo;
        // A plain file is fetched into the work folder (etag) and moved to its path when complete.
        if (!info.isM3u8 && info.etag == null) {
            info.etag = DownloadDefaults.cacheDir;
        }
        this.startTime = System.currentTimeMillis();
        try {
            download(info.url);
            // The move runs only for non-m3u8 downloads that were not cancelled, so a cancelled
            // file stays in the work folder.
            if (!info.isM3u8 && !this.cancelFlag.get()) {
                File part = new File(info.etag, NetUtils.md5(info.url));
                File target = new File(info.filePath);
                // The old target is removed first because File.renameTo may fail when the
                // destination exists.
                target.delete();
                if (!part.renameTo(target)) {
                    throw new IOException("Cannot move " + part + " to " + target);
                }
                // Both counters get the final length, so written over expected becomes exactly 1.
                info.totalBytes = target.length();
                info.downloadedBytes = target.length();
            }
        } catch (Exception e) {
            // Failures never leave this method: they set status 5, are posted with the error, and
            // the task returns null.
            this.taskInfo.retryCount = 5;
            postProgress(null, e);
            return null;
        }
        // A cancelled run keeps its earlier status and progress but still posts one last report.
        if (!this.cancelFlag.get()) {
            this.taskInfo.retryCount = 4;
            this.taskInfo.progress = 1.0f;
        }
        postProgress(null, null);
        return null;
    }

    public final void postProgress(String statusMessage, Exception error) {
        DownloadInfo2 taskCopy = taskInfo;
        a0000o0000o_2.a0Oo000Oo00(taskCopy);
        // 通过 Handler 发送进度消息
        ProgressMessage progressObj = new ProgressMessage();
        // taskCopy is the same DownloadInfo2 object as taskInfo, so the handler sees later changes
        // made by the worker thread.
        progressObj.task = taskCopy;
        Message message = this.mainHandler.obtainMessage();
        message.obj = progressObj;
        mainHandler.sendMessage(message);
    }
}
