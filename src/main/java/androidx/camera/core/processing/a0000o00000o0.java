/*
 * Runnable that runs one of four unrelated jobs, picked by kind, and casts its three Object fields
 * differently in each case. Kind 12 writes a root-path cookie through the WebView CookieManager
 * and flushes it. Kind 13 replaces the popup held by a PermissionOptions with a new one that shows
 * a permission message over the activity's decor view; it works on views, which Android requires
 * on the UI thread. Kind 14 stores a rule-list entry, downloads its text, saves it to a file,
 * imports the rules and stores the entry again, blocking on Room and the network. Every other kind
 * downloads one item of a DownloadTask unless the task was cancelled, then counts it as done.
 */
package androidx.camera.core.processing;


import http.HttpResponse;

import resource.ResourceKeyResolver;

import adblock.database.NotificationViewHelper;
import adblock.database.RoomDaoAction;

import app.model.ScriptInfo;

import app.util.AppUtils;

import app.browser.util.BrowserUtils;

import app.storage.StorageStub;

import app.browser.main.DownloadTask;

import app.browser.main3.MultiTaskDispatcher;

import request.HttpRequest;

import http.HttpResponseHandler;

import app.permission.options.PermissionOptions;
import permission.PopupLifecycleCallbacks;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.mingzhisoft.browser.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public final class a0000o00000o0 implements Runnable {

    /**
     * Selects the job in run(): 12, 13 and 14 pick their own cases, and any other value runs the
     * download job.
     */
    public final int kind;

    /**
     * First argument: the cookie name, the PermissionOptions, the entry name or the DownloadTask,
     * depending on kind.
     */
    public final Object push;

    /**
     * Second argument: the cookie value, the Activity, the entry URL or the item key string.
     */
    public final Object value;

    /**
     * Third argument: the cookie URL, the permission list, the NotificationViewHelper or the
     * shared AtomicInteger counter.
     */
    public final Object callback;

    /**
     * Takes kind as the last parameter, unlike the field order, so callers pass the three objects
     * first.
     */
    public a0000o00000o0(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.push = obj;
        this.value = obj2;
        this.callback = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 12:
                // The URL is used as the cookie target and its host as the domain attribute; the
                // path is always the root.
                String name = (String) this.push;
                String value = (String) this.value;
                String url = (String) this.callback;
                CookieManager cookieManager = CookieManager.getInstance();
                // getHost returns null when the string has no host part, and then the whole URL is
                // written as the domain. For example, name sid, value 42 and host h give the
                // cookie string sid=42; domain=h; path=/.
                String host = Uri.parse(url).getHost();
                cookieManager.setCookie(url, name + "=" + value + "; domain=" + (host != null ? host : url) + "; path=/");
                // flush writes the cookies to persistent storage at once instead of waiting for
                // the manager's own sync.
                cookieManager.flush();
                return;
            case 13:
                PermissionOptions permissionOptions = (PermissionOptions) this.push;
                Activity activity = (Activity) this.value;
                // The message text is built from the activity and the permission list before any
                // view work starts.
                String message = PermissionOptions.buildPermissionText(activity, (List) this.callback);
                // Only one popup is kept per PermissionOptions: a popup that is showing is
                // dismissed and the field cleared before a new one is made.
                PopupWindow currentPopup = permissionOptions.popupWindow;
                if (currentPopup != null && currentPopup != null && currentPopup.isShowing()) {
                    permissionOptions.popupWindow.dismiss();
                    permissionOptions.popupWindow = null;
                }
                // A finishing or destroyed activity gets no new popup. Any old popup has already
                // been dismissed above, so the field stays null.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
                    // Inflating against the decor view with attachToRoot false gives the layout
                    // its parent's layout params without adding it to the window; the PopupWindow
                    // hosts it instead.
                    View inflate = LayoutInflater.from(activity).inflate(R.layout.a6, viewGroup, false);
                    permissionOptions.popupWindow = new PopupWindow(activity);
                    permissionOptions.popupWindow.setContentView(inflate);
                    permissionOptions.popupWindow.setWidth(-1);
                    permissionOptions.popupWindow.setHeight(-2);
                    permissionOptions.popupWindow.setAnimationStyle(16973826);
                    permissionOptions.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    permissionOptions.popupWindow.setTouchable(true);
                    permissionOptions.popupWindow.setOutsideTouchable(true);
                    ((TextView) permissionOptions.popupWindow.getContentView().findViewById(R.id.tp)).setText(message);
                    permissionOptions.popupWindow.showAtLocation(viewGroup, 48, 0, 0);
                    PopupWindow shownPopup = permissionOptions.popupWindow;
                    // The shown popup and its activity go into the lifecycle callbacks registered
                    // below, which ties the popup to that activity's lifecycle events.
                    PopupLifecycleCallbacks lifecycleCallbacks = new PopupLifecycleCallbacks(shownPopup, 1, activity);
                    // Per-activity lifecycle callbacks exist from API 29 on; older versions register on the application
                    if (Build.VERSION.SDK_INT >= 29) {
                        activity.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                        return;
                    } else {
                        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
                        return;
                    }
                } else {
                    return;
                }
            case 14:
                String name2 = (String) this.push;
                String value2 = (String) this.value;
                NotificationViewHelper notificationViewHelper = (NotificationViewHelper) this.callback;
                RoomDatabase database = (RoomDatabase) notificationViewHelper.host;
                // Both start as null so the finally block can close whichever of them was opened,
                // even if an earlier step throws.
                BufferedReader bufferedReader = null;
                HttpResponse httpResponse = null;
                // Stores the entry, downloads and caches its content, imports the rules and stores the entry again
                try {
                    ScriptInfo scriptInfo = new ScriptInfo(name2, value2, true);
                    // performBlocking runs the Room action on the calling thread and waits for it.
                    // The Long it returns is later passed to importFilterRules.
                    long longValue = ((Long) DBUtil.performBlocking(database, false, true, new RoomDaoAction(notificationViewHelper, scriptInfo, 1))).longValue();
                    // The event is dispatched after the first write and before any network work,
                    // so it fires even when the download later fails.
                    MultiTaskDispatcher.getInstance().handleEvent(new StorageStub());
                    HttpRequest httpRequest = new HttpResponseHandler(value2);
                    httpRequest.connectTimeout = 5000L;
                    httpRequest.readTimeout = 5000L;
                    httpResponse = httpRequest.execute();
                    // When the response is not successful, nothing further runs: no file is
                    // written, no rules are imported, and the entry keeps the state from its first
                    // insert.
                    if (httpResponse.success) {
                        String body = httpResponse.body.readText();
                        Context context = AppUtils.getAppContext();
                        // The cached file for this URL is deleted first so that saveFile writes
                        // fresh content. An empty URL skips the delete but still reaches saveFile.
                        if (!TextUtils.isEmpty(value2)) {
                            File file = new File(ResourceKeyResolver.getFilePath(context, value2));
                            if (file.isFile() && file.exists()) {
                                file.delete();
                            }
                        }
                        ResourceKeyResolver.saveFile(AppUtils.getAppContext(), body, value2);
                        // The rules are parsed from the body string held in memory, not read back
                        // from the file just saved.
                        bufferedReader = new BufferedReader(new StringReader(body));
                        BrowserUtils.importFilterRules(longValue, notificationViewHelper, bufferedReader);
                        // installTime and runCount are set only after a successful import. The
                        // second RoomDaoAction, built with 0 instead of 1, then stores the updated
                        // entry.
                        scriptInfo.installTime = System.currentTimeMillis();
                        scriptInfo.runCount = notificationViewHelper.queryInt(value2);
                        DBUtil.performBlocking(database, false, true, new RoomDaoAction(notificationViewHelper, scriptInfo, 0));
                    }
                } catch (Exception e) {
                    // failures are ignored
                } finally {
                    BrowserUtils.closeQuietly(bufferedReader);
                    BrowserUtils.closeQuietly(httpResponse);
                }
                return;
            default:
                DownloadTask downloadTask = (DownloadTask) this.push;
                String value3 = (String) this.value;
                AtomicInteger callback2 = (AtomicInteger) this.callback;
                // A cancelled task skips this item entirely: nothing is downloaded and no counter
                // changes.
                if (!downloadTask.cancelFlag.get()) {
                    try {
                        // The bookkeeping below runs only when download returns normally. If
                        // download throws, the stack trace is printed and the item is neither
                        // marked in pendingTasks nor counted.
                        downloadTask.download(value3);
                        downloadTask.pendingTasks.put(value3, true);
                        // The AtomicInteger is shared across jobs and counts completed items with
                        // incrementAndGet; taskInfo.finishedCount is raised as well.
                        callback2.incrementAndGet();
                        downloadTask.taskInfo.finishedCount++;
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
