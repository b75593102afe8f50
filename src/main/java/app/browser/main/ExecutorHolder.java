/*
 * Lazily builds a single executor shared through this holder, sizing its pool from the MMKV key
 * MANAGER_NUM (default 3). Callers such as DownloadTask and the task listeners reach the pool and
 * its pendingList only through getExecutor.
 */
package app.browser.main;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import taskpool.BookmarkDragCallback;
import taskpool.TaskQueue;

public final class ExecutorHolder {
    public static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.DAYS;
    public volatile BookmarkDragCallback executor;
    public int poolSize = 3;

    public final BookmarkDragCallback getExecutor() {
        if (this.executor == null) {
            synchronized (ExecutorHolder.class) {
                // Double-checked locking: the volatile field plus the second check inside the lock
                // make concurrent first callers build only one executor.
                if (this.executor == null) {
                    this.poolSize = MMKV.defaultMMKV().decodeInt("MANAGER_NUM", 3);
                    // AbortPolicy makes the pool throw when a task is rejected instead of dropping
                    // it silently.
                    BookmarkDragCallback bookmarkDragCallback = new BookmarkDragCallback(this.poolSize, 5, 1L, KEEP_ALIVE_UNIT, new TaskQueue(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
                    bookmarkDragCallback.handler = new Handler(Looper.getMainLooper());
                    bookmarkDragCallback.pendingList = new ArrayList();
                    bookmarkDragCallback.activeList = new ArrayList();
                    this.executor = bookmarkDragCallback;
                }
            }
        }
        return this.executor;
    }
}
