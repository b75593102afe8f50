package com.xm.browser.feature.download;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ThreadPoolExecutor;

import app.browser.main.BrowserTask;
import app.browser.main.ExecutorHolder;
import taskpool.TaskCallback;

/**
 * Keeps the process alive while downloads run. DownloadUtils.getClient starts it and registers
 * listener with the download executor; the listener stops the service once the executor has no
 * running or queued task left.
 */
public class DownloadService extends Service {

    /**
     * The download manager the service was started for.
     */
    public static BrowserTask browserTask;

    private static volatile boolean running;

    public static final TaskCallback listener = new TaskCallback() {
        @Override
        public void onExecuted(Runnable runnable) {
            BrowserTask task = browserTask;
            if (task == null || !(task.owner instanceof ExecutorHolder)) {
                return;
            }
            ThreadPoolExecutor executor = ((ExecutorHolder) task.owner).getExecutor();
            // The finished task may still count as active while its listeners run.
            if (executor.getActiveCount() <= 1 && executor.getQueue().isEmpty()) {
                Application application = BrowserTask.appContext;
                if (application != null && running) {
                    application.stopService(new Intent(application, DownloadService.class));
                }
            }
        }
    };

    public static boolean isServiceRunning(Context context) {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }
}
