package adblock.database;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import app.browser.main3.MultiTaskDispatcher;
import app.browser.util.BrowserUtils;
import app.model.ScriptInfo;
import app.storage.StorageStub;
import app.util.AppUtils;
import http.HttpResponse;
import http.HttpResponseHandler;
import request.HttpRequest;
import resource.ResourceKeyResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;

/**
 * Adds an ad-block subscription (name, url): stores the entry, tells the list to refresh
 * (StorageStub event), downloads the list with 5 s timeouts, replaces the cached list file, imports
 * its rules under the new entry's id and stores the entry again with its install time and rule
 * count. Failures are ignored; the first write stays. (The app role that sat as kind 14 in
 * androidx.camera.core.processing.a0000o00000o0.)
 */
public final class SubscriptionAddTask implements Runnable {
    public final String name;
    public final String url;
    public final NotificationViewHelper helper;

    public SubscriptionAddTask(String name, String url, NotificationViewHelper helper) {
        this.name = name;
        this.url = url;
        this.helper = helper;
    }

    @Override
    public void run() {
        RoomDatabase database = (RoomDatabase) helper.host;
        BufferedReader reader = null;
        HttpResponse response = null;
        try {
            ScriptInfo entry = new ScriptInfo(name, url, true);
            long listId = ((Long) DBUtil.performBlocking(database, false, true, new RoomDaoAction(helper, entry, 1))).longValue();
            MultiTaskDispatcher.getInstance().handleEvent(new StorageStub());
            HttpRequest request = new HttpResponseHandler(url);
            request.timeout = 5000L;
            response = request.execute();
            if (response.isSuccessful()) {
                String body = response.body.string();
                Context context = AppUtils.getAppContext();
                if (!TextUtils.isEmpty(url)) {
                    File file = new File(ResourceKeyResolver.getFilePath(context, url));
                    if (file.isFile() && file.exists()) {
                        file.delete();
                    }
                }
                ResourceKeyResolver.saveFile(context, body, url);
                reader = new BufferedReader(new StringReader(body));
                BrowserUtils.importFilterRules(listId, helper, reader);
                entry.installTime = System.currentTimeMillis();
                entry.runCount = helper.queryInt(url);
                DBUtil.performBlocking(database, false, true, new RoomDaoAction(helper, entry, 0));
            }
        } catch (Exception e) {
            // failures are ignored
        } finally {
            BrowserUtils.closeQuietly(reader);
            BrowserUtils.closeQuietly(response);
        }
    }
}
