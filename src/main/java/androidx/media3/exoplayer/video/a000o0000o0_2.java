package androidx.media3.exoplayer.video;

import adblock.database.NotificationViewHelper;
import adblock.database.UpdateRuleCountAction;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import app.browser.util.BrowserUtils;
import app.util.AppUtils;

import http.HttpResponse;
import http.HttpResponseHandler;

import java.io.BufferedReader;
import java.io.StringReader;

import request.HttpRequest;

import resource.ResourceKeyResolver;

/**
 * The app's subscription download (kind 1), for a refresh and for a new subscription
 * (SubscriptionAddTask): downloads an ad-block list from its url, keeps a copy in the list file,
 * imports its rules into the list listId and stores the new rule count and time.
 */
public final class a000o0000o0_2 implements Runnable {
    public final String url;
    public final NotificationViewHelper helper;
    public final long listId;
    public final int kind;

    public a000o0000o0_2(String url, NotificationViewHelper helper, long listId, int kind) {
        this.url = url;
        this.helper = helper;
        this.listId = listId;
        this.kind = kind;
    }

    @Override
    public void run() {
        HttpResponse response = null;
        BufferedReader reader = null;
        try {
            HttpRequest request = new HttpResponseHandler(url);
            request.timeout = 5000L;
            response = request.execute();
            if (response.isSuccessful()) {
                String body = response.body.string();
                Context context = AppUtils.getAppContext();
                ResourceKeyResolver.saveFile(context, body, url);
                reader = new BufferedReader(new StringReader(body));
                BrowserUtils.importFilterRules(listId, helper, reader);
                DBUtil.performBlocking((RoomDatabase) helper.host, false, true,
                        new UpdateRuleCountAction(helper.queryInt(url), System.currentTimeMillis(), url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            BrowserUtils.closeQuietly(reader);
            BrowserUtils.closeQuietly(response);
        }
    }
}
