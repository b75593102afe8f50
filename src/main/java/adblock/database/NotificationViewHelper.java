/*
 * Holds six untyped fields whose contents depend on the constructor: one reads a notification
 * description from a JSON string alongside a Context and WebView, the other fills the fields with
 * Room adapters around an AdblockDatabase. The four database methods cast host to RoomDatabase, so
 * they only work on instances built from the database constructor; on a JSON-built instance the
 * cast throws ClassCastException. Each wraps the key in a BrowserDatabaseQuery with a different
 * integer argument and runs it through DBUtil.performBlocking.
 */
package adblock.database;



import app.permission.DispatchRunnable;
import app.permission.PermissionResultRunnable;




import app.download.DownloadUtils;

import app.dialog.ui.DialogHost;


import app.database.statements.BrowserDatabaseQuery;

import android.content.Context;
import android.webkit.WebView;
import app.ui.task.ActionRunnable;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.a00000o00000o_2;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.bumptech.glide.a000Oo000Oo_2;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.util.views.DialogXBaseRelativeLayout;
import com.mingzhisoft.browser.R;
import com.xm.browser.feature.adblock.database.AdblockDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import app.cachehelper.CacheDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationViewHelper {

    // The fields hold different objects depending on which constructor created the instance
    public Object host;
    public Object container;
    public Object title;
    public Object overlay;
    public Object actions;
    public Object notification;

    /**
     * Keeps the WebView in host and the Context in container, then copies the optional JSON
     * strings into title, overlay, actions and notification.
     */
    public NotificationViewHelper(Context context, WebView webView, String json) {
        this.host = webView;
        this.container = context;
        JSONObject object = null;
        // Each key is optional; missing keys are skipped
        try {
            object = new JSONObject(json);
            overlay = object.getString("text");
        } catch (JSONException e) {
            // When parsing fails, object is still null, so an empty JSONObject takes its place;
            // every later getString then throws and is caught, leaving those fields null instead
            // of raising a NullPointerException.
            if (object == null) object = new JSONObject();
        }
        try {
            title = object.getString("title");
        } catch (JSONException e) {
        }
        try {
            object.getString("image");
        } catch (JSONException e) {
        }
        try {
            actions = object.getString("onclick");
        } catch (JSONException e) {
        }
        try {
            notification = object.getString("ondone");
        } catch (JSONException e) {
        }
    }

    /**
     * Keeps the database in host so the query methods below can cast it back to RoomDatabase.
     */
    public NotificationViewHelper(AdblockDatabase database) {
        this.host = database;
        container = new MultiEntityInsertAdapter(0);
        new MultiEntityInsertAdapter(1);
        title = new MultiEntityInsertAdapter(2);
        overlay = new MultiEntityInsertAdapter(3);
        actions = new MultiEntityInsertAdapter(4);
        notification = new RecordUpdateAdapter(0);
    }

    public void deleteRecord(String key) {
        RoomDatabase db = (RoomDatabase) host;
        BrowserDatabaseQuery method = new BrowserDatabaseQuery(key, 7);
        // The flags mean not read-only and inside a transaction, so the write is applied as one
        // unit and blocks the calling thread until it ends.
        DBUtil.performBlocking(db, false, true, method);
        return;

    }

    public void saveRecord(String key) {
        RoomDatabase db = (RoomDatabase) host;
        BrowserDatabaseQuery method = new BrowserDatabaseQuery(key, 3);
        DBUtil.performBlocking(db, false, true, method);
        return;

    }

    public int queryIntValue(String key) {
        RoomDatabase db = (RoomDatabase) host;
        BrowserDatabaseQuery method = new BrowserDatabaseQuery(key, 9);
        // Read-only and outside a transaction; the result is cast to Integer and unboxed, so a
        // null result throws NullPointerException.
        return ((Integer) DBUtil.performBlocking(db, true, false, method)).intValue();
    }

    public int queryInt(String key) {
        RoomDatabase db = (RoomDatabase) host;
        BrowserDatabaseQuery method = new BrowserDatabaseQuery(key, 5);
        // Runs the same way as queryIntValue, differing only in the integer passed to
        // BrowserDatabaseQuery.
        return ((Integer) DBUtil.performBlocking(db, true, false, method)).intValue();
    }
}
