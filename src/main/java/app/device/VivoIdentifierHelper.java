/*
 * Keeps user-script records in a Room database and mirrors them into the static entryCache. It
 * also serves raw resources as streams, reads identifier strings from a content provider and loads
 * a domain list from assets. saveAppData first calls deleteAppData to clear the rows and cached
 * files for a name and namespace. It then writes pattern, require, resource and script rows and
 * refills entryCache from loadAllEntries. Every database call goes through DBUtil.performBlocking,
 * so it blocks the calling thread, and entryCache must be set before saveAppData finishes.
 */
package app.device;

import app.loader.PageTurnMode;
import app.loader.ResourceLoader;
import app.loader.ResourceProvider;
import app.loader.ResourceTask;
import app.loader.WebsiteEditHolder;

import app.holder.ItemListHolder;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.room.RoomDatabase;
import androidx.room.support.ScriptEnabledQuery;
import androidx.room.util.DBUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import adblock.database.DatabaseWriteTask;

import app.decode.ScriptDbAction;

import app.model2.DataUri;
import app.model2.KeyValue;
import app.model2.ScriptMatchRules;
import app.model2.UserScript;
import app.model2.StringPair;

import app.monkey.database.MonkeyDatabaseHolder;
import app.monkey.database.ScriptDaoHolder;
import app.monkey.database.ScriptUpdateSql;

import entity.ScriptEntity;
import entity.ScriptHasExcludeEntity;
import entity.ScriptHasIncludeEntity;
import entity.ScriptHasMatchEntity;
import entity.ScriptHasRequireEntity;
import entity.ScriptHasResourceEntity;

import app.browser5.UrlWhitelist;

import app.browser.main3.ActionHandler;
import app.browser.util.BrowserUtils;

public final class VivoIdentifierHelper implements ResourceProvider, ResourceLoader, ActionHandler {
    /**
     * Shared instance returned by getInstance; it is created with the no-argument constructor, so
     * its context stays null unless assigned afterward.
     */
    public static VivoIdentifierHelper instance;
    public Context context;

    /**
     * Holds the match rules rebuilt after each successful saveAppData; its items list is cleared
     * and refilled in place, so anyone holding that list sees the new contents.
     */
    public static ItemListHolder entryCache;

    /**
     * Told when the identifiers change; cleared when the app is destroyed.
     */
    public static Object listener;

    public VivoIdentifierHelper(Context context) {
        this.context = context;
    }

    /**
     * Drops the cached script entries.
     */
    public static void reset() {
        // Until entryCache is set again, saveAppData throws when it reaches its cache refresh.
        entryCache = null;
    }

    /**
     * Removes what is stored for the pair; saveAppData builds it with the name on the left and the
     * namespace on the right. Cached images are cleared in two calls, then five action codes each
     * run as a separate blocking write transaction. When z is true, codes 15 and 4 also run,
     * giving seven database calls instead of five.
     */
    public static void deleteAppData(Context context, StringPair stringPair, boolean z) {
        BrowserUtils.INSTANCE.clearImageCache(context, "", stringPair.right);
        String str = stringPair.left;
        String str2 = stringPair.right;
        BrowserUtils.INSTANCE.clearImageCache(context, str, str2);
        ScriptDaoHolder scriptDao = MonkeyDatabaseHolder.instance.getDatabase().scriptDao();
        DBUtil.performBlocking(scriptDao.database, false, true, new ScriptDbAction(str, str2, 8));
        DBUtil.performBlocking(scriptDao.database, false, true, new ScriptDbAction(str, str2, 3));
        DBUtil.performBlocking(scriptDao.database, false, true, new ScriptDbAction(str, str2, 2));
        DBUtil.performBlocking(scriptDao.database, false, true, new ScriptDbAction(str, str2, 12));
        DBUtil.performBlocking(scriptDao.database, false, true, new ScriptDbAction(str, str2, 7));
        if (z) {
            DBUtil.performBlocking(scriptDao.database, false, true, new ScriptDbAction(str, str2, 15));
            DBUtil.performBlocking(scriptDao.database, false, true, new ScriptDbAction(str, str2, 4));
        }
    }

    public static VivoIdentifierHelper getInstance() {
        if (instance == null) {
            instance = new VivoIdentifierHelper();
        }
        return instance;
    }

    /**
     * Builds one ScriptMatchRules for each script the ScriptEnabledQuery returns, carrying the
     * lists from action codes 16, 14 and 6 for that script's name and namespace. N scripts cost 1
     * + 3N read-only blocking calls, and no scripts gives an empty list.
     */
    public static ArrayList loadAllEntries() {
        RoomDatabase roomDatabase;
        ArrayList newArrayList = new ArrayList<>();
        for (ScriptEntity scriptEntity : (List<ScriptEntity>) (List) DBUtil.performBlocking(MonkeyDatabaseHolder.instance.getDatabase().scriptDao().database, true, false, new ScriptEnabledQuery(true, 1))) {
            ScriptDaoHolder scriptDao = MonkeyDatabaseHolder.instance.getDatabase().scriptDao();
            String str = scriptEntity.name;
            String str2 = scriptEntity.namespace;
            List list = (List) DBUtil.performBlocking(scriptDao.database, true, false, new ScriptDbAction(str, str2, 16));
            String str3 = scriptEntity.name;
            roomDatabase = scriptDao.database;
            List list2 = (List) DBUtil.performBlocking(roomDatabase, true, false, new ScriptDbAction(str3, str2, 14));
            List list3 = (List) DBUtil.performBlocking(roomDatabase, true, false, new ScriptDbAction(str3, str2, 6));
            newArrayList.add(new ScriptMatchRules(scriptEntity.name, scriptEntity.namespace, list, list2, list3));
        }
        return newArrayList;
    }

    @Override
    public Class getResourceClass() {
        return InputStream.class;
    }

    @Override
    public Object loadResource(Resources resources, int i, Resources.Theme theme) {
        // Opens the raw resource with id i and returns the stream open; it is released by passing
        // it to closeResource.
        return resources.openRawResource(i);
    }

    /**
     * Accepts only objects from loadResource; any other type fails the InputStream cast with
     * ClassCastException.
     */
    @Override
    public void closeResource(Object obj) throws IOException {
        ((InputStream) obj).close();
    }

    /**
     * Values of i from 0 to 5 each pick a fixed provider URI, and any other i returns null without
     * a query. Cases 1, 2 and 4 append pkgName to the last path segment. Only the value column of
     * the first row is read; a null cursor, an empty cursor or any exception yields null.
     */
    public String queryIdentifier(int i, String pkgName) {
        Uri parse;
        switch (i) {
            case 0:
                parse = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
                break;
            case 1:
                parse = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/VAID_" + pkgName);
                break;
            case 2:
                parse = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/AAID_" + pkgName);
                break;
            case 3:
                parse = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/UDID");
                break;
            case 4:
                parse = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAIDSTATUS_" + pkgName);
                break;
            case 5:
                parse = Uri.parse("content://com.vivo.abe.exidentifier/guid");
                break;
            default:
                parse = null;
                break;
        }
        if (parse == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(parse, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    // If the value column is absent, getColumnIndex gives -1 and getString throws,
                    // which the catch turns into null.
                    return cursor.getString(cursor.getColumnIndex("value"));
                }
            } else {
                Log.d("VMS_SDK_DB", "return cursor is null,return");
            }
            return null;
        } catch (Exception e) {
            Log.e("VMS_SDK_DB", "return cursor is error");
            return null;
        } finally {
            // Runs on every exit, including the early return of a found value, so an opened cursor
            // is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns false at once for a null bundle; otherwise it replaces all stored data for the
     * bundle's name and namespace and returns true. With z true, two extra delete codes run and
     * the script row is inserted as a new ScriptEntity; with z false, the existing row is updated
     * through ScriptUpdateSql.
     */
    public boolean saveAppData(UserScript scriptBundle, boolean z) {
        String str;
        if (scriptBundle == null) {
            return false;
        }
        String str2 = scriptBundle.namespace;
        String str3 = scriptBundle.name;
        // Runs before any write, so the rows written below come after the clearing instead of
        // being removed by it.
        deleteAppData(this.context, new StringPair(str3, str2), z);
        ScriptDaoHolder scriptDao = MonkeyDatabaseHolder.instance.getDatabase().scriptDao();
        // Excludes, includes, matches and resources may be null, and then they write nothing. Each
        // pattern gets its own row tagged with name and namespace, so 3 excludes cost 3 write
        // calls.
        List list = scriptBundle.excludes;
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                String str4 = (String) it.next();
                ScriptHasExcludeEntity scriptHasExcludeEntity = new ScriptHasExcludeEntity();
                scriptHasExcludeEntity.name = str3;
                scriptHasExcludeEntity.namespace = str2;
                scriptHasExcludeEntity.pattern = str4;
                DBUtil.performBlocking(scriptDao.database, false, true, new DatabaseWriteTask(6, scriptDao, scriptHasExcludeEntity));
            }
        }
        List list2 = scriptBundle.includes;
        if (list2 != null) {
            Iterator it2 = list2.iterator();
            while (it2.hasNext()) {
                String str5 = (String) it2.next();
                ScriptHasIncludeEntity scriptHasIncludeEntity = new ScriptHasIncludeEntity();
                scriptHasIncludeEntity.name = str3;
                scriptHasIncludeEntity.namespace = str2;
                scriptHasIncludeEntity.pattern = str5;
                DBUtil.performBlocking(scriptDao.database, false, true, new DatabaseWriteTask(10, scriptDao, scriptHasIncludeEntity));
            }
        }
        List list3 = scriptBundle.matches;
        if (list3 != null) {
            Iterator it3 = list3.iterator();
            while (it3.hasNext()) {
                String str6 = (String) it3.next();
                ScriptHasMatchEntity scriptHasMatchEntity = new ScriptHasMatchEntity();
                scriptHasMatchEntity.name = str3;
                scriptHasMatchEntity.namespace = str2;
                scriptHasMatchEntity.pattern = str6;
                DBUtil.performBlocking(scriptDao.database, false, true, new DatabaseWriteTask(8, scriptDao, scriptHasMatchEntity));
            }
        }
        // Unlike the other lists, requires has no null check, so it must be non-null, though it
        // may be empty. Each value is written to the string cache first, and the string that write
        // returns is stored beside the key.
        for (KeyValue keyValue : scriptBundle.requires) {
            String writeStringCache = BrowserUtils.INSTANCE.writeStringCache(this.context, keyValue.value, keyValue.key, str3, str2);
            ScriptHasRequireEntity scriptHasRequireEntity = new ScriptHasRequireEntity(str3, str2, keyValue.key, writeStringCache);
            DBUtil.performBlocking(scriptDao.database, false, true, new DatabaseWriteTask(7, scriptDao, scriptHasRequireEntity));
        }
        List list4 = scriptBundle.resources;
        if (list4 != null) {
            Iterator it4 = list4.iterator();
            while (it4.hasNext()) {
                DataUri dataUri = (DataUri) it4.next();
                // The payload text is cached under the resource's mime type; the row keeps the
                // url, the mime type and the string the cache write returned.
                String writeStringCache2 = BrowserUtils.INSTANCE.writeStringCache(this.context, dataUri.payload.toString(), dataUri.mimeType, str3, str2);
                ScriptHasResourceEntity scriptHasResourceEntity = new ScriptHasResourceEntity(scriptBundle.name, scriptBundle.namespace, dataUri.url, dataUri.mimeType, writeStringCache2);
                DBUtil.performBlocking(scriptDao.database, false, true, new DatabaseWriteTask(5, scriptDao, scriptHasResourceEntity));
            }
        }
        // The code is cached last, keyed with updateUrl, and the returned string goes into the
        // script row on both branches.
        String writeStringCache3 = BrowserUtils.INSTANCE.writeStringCache(this.context, scriptBundle.code, scriptBundle.updateUrl, str3, str2);
        if (!z) {
            str = scriptBundle.installUrl;
            DBUtil.performBlocking(scriptDao.database, false, true, new ScriptUpdateSql(scriptBundle.unwrap, writeStringCache3, scriptBundle.version, scriptBundle.runAt, scriptBundle.icon, str, scriptBundle.updateUrl, scriptBundle.description, scriptBundle.downloadUrl, str3, str2, scriptBundle.enabled));
        } else {
            str = scriptBundle.installUrl;
            DBUtil.performBlocking(scriptDao.database, false, true, new DatabaseWriteTask(11, scriptDao, new ScriptEntity(scriptBundle.unwrap, str3, str2, scriptBundle.description, scriptBundle.downloadUrl, scriptBundle.updateUrl, str, scriptBundle.icon, scriptBundle.runAt, scriptBundle.version, writeStringCache3, scriptBundle.enabled)));
        }
        // Reloads every script rather than patching the saved one, so the cache matches the
        // database; a null entryCache throws NullPointerException here, after all writes have
        // finished.
        ItemListHolder itemListHolder = entryCache;
        ArrayList loadAllEntries = loadAllEntries();
        ArrayList arrayList = itemListHolder.items;
        arrayList.clear();
        arrayList.addAll(loadAllEntries);
        return true;
    }

    @Override
    public void start2() {
    }

    @Override
    public ResourceTask createTask(WebsiteEditHolder websiteEditHolder) {
        return new PageTurnMode(this.context, this);
    }

    /**
     * 读取 assets 中的 ban_domain 域名列表
     */
    @Override
    public void stop() {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(this.context.getAssets().open("ban_domain")));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // A line that starts with whitespace splits into an empty first token, which the
                // isEmpty check skips. Tokens are lowercased, so Example.COM is stored as
                // example.com.
                for (String str : readLine.split("\\s+")) {
                    if (!TextUtils.isEmpty(str)) {
                        UrlWhitelist.domains.add(str.trim().toLowerCase());
                    }
                }
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public VivoIdentifierHelper() {}
}
