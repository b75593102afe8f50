/*
 * Implements the settings store over several Room databases: the browser database held in the
 * field (main-page sites, bookmarks, search history, browsing history and per-site settings), plus
 * the adblock and script databases reached through their holders. Most methods make one or more
 * blocking DBUtil.performBlocking calls. Reads pass (true, false), meaning read-only with no
 * transaction, and writes pass (false, true), meaning writable inside a transaction. The per-site
 * setters share one upsert shape: an empty name returns false, a site with no row gets a new
 * WebsitePermissions row and true, and an existing row is updated and returns false. Many write
 * methods return true whatever the write changed, and steps that must come in order (read before
 * delete, clear before import) are noted at each method.
 */
package app.browser.history2;

import adblock.database.AdblockDatabaseHolder;
import adblock.database.DatabaseWriteTask;
import adblock.database.NotificationViewHelper;
import adblock.database.RoomDaoAction;
import adblock.database.UpdateRuleCountAction;
import adblock.database.WebsiteRuleAction;

import app.browser.model.BookMarkItem;
import model.EventEntry;

import app.bookmark.model.BookmarkDetail;
import app.bookmark.model.BookmarkNode;
import app.bookmark.model.BookmarkRow;
import app.bookmark.model.KeyedName;
import app.bookmark.model.WebsitePermissions;

import app.browser.history.BookmarkLookup;
import app.browser.history.BrowserDataHelper;
import app.browser.history.TaggedHolder;
import app.browser.history.HistoryCountQuery;
import app.browser.history.MultiActionTask;
import app.browser.history.MultiTaskHolder;
import app.browser.history.RankUpdate;
import app.browser.history.TaskDispatcher;
import app.browser.history.UpdateHistoryEntry;
import app.browser.history.WebsitePermissionUpdate;
import app.browser.history.WebsiteSettingQuery;

import app.browser.main3.MultiTaskDispatcher;

import database.DbQueryRunner;

import app.database.statements.BrowserDatabaseQuery;

import app.decode.ScriptDbAction;

import app.model2.UserScript;

import app.device.VivoIdentifierHelper;

import resource.ResourceKeyResolver;

import app.holder.ItemListHolder;

import app.loader.AssetFetcherFactory;

import app.model.ScriptInfo;
import app.model.ScriptStamp;

import app.monkey.database.MonkeyDatabaseHolder;
import app.monkey.database.ScriptQuerySql;

import adblock.database.SubscriptionAddTask;

import app.storage.FileImportTask;
import app.storage.StorageStub;

import app.util.AppUtils;

import android.content.Context;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.text.TextUtils;

import androidx.room.RoomDatabase;
import androidx.room.support.DatabaseOperation;
import androidx.room.support.PageSiteWriter;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.bumptech.glide.a000OOo000OOo_2;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.database.XMBrowserDatabase;
import com.xm.plugin_browser.database.XMBrowserDatabase_Impl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Holds no state besides the browser database field. The adblock and script databases come from
 * their holders on each call, so only the field must be set before use.
 */
public final class BrowserHistoryStoreImpl implements SettingsStore {
    /**
     * Must be assigned before any method that uses it is called, since it is dereferenced with no
     * null check. Each method asks it for the DAO it needs.
     */
    public XMBrowserDatabase database;

    /**
     * Inserts one pinned, visible main-page site at parent 1 and level 0. The arguments map in
     * order to url, icon, path and host: the third argument goes to path and the fourth to host.
     * Rank is the current time in milliseconds, so a later insert gets a larger rank. Returns true
     * only when the insert yields a row id above zero.
     */
    @Override // app.browser.history2.SettingsStore
    public final boolean matchAll(String first, String second, String third, String fourth) {
        BookmarkDetail bookmarkDetail = new BookmarkDetail();
        bookmarkDetail.parentUid = 1;
        bookmarkDetail.url = first;
        bookmarkDetail.iconBase64 = second;
        bookmarkDetail.host = fourth;
        bookmarkDetail.level = 0;
        bookmarkDetail.path = third;
        bookmarkDetail.rank = System.currentTimeMillis();
        bookmarkDetail.pinned = true;
        bookmarkDetail.visible = true;
        TaskDispatcher mainPageSiteDao = this.database.getMainPageSiteDao();
        if (((Long) DBUtil.performBlocking((XMBrowserDatabase_Impl) mainPageSiteDao.target, false, true, new DatabaseWriteTask(16, mainPageSiteDao, bookmarkDetail))).longValue() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Reorders main-page sites: the i-th entry of listInfo takes the rank of the i-th stored row.
     * With stored ranks [10, 20, 30] and listInfo holding uids 7, 3 and 9, uid 7 gets 10, uid 3
     * gets 20 and uid 9 gets 30. The stored list must have at least listInfo.size() rows, or
     * get(i) throws. Returns true whatever was written.
     */
    @Override // app.browser.history2.SettingsStore
    public final boolean isListEmpty(List listInfo) {
        XMBrowserDatabase xMBrowserDatabase = this.database;
        // Same read as getSnapshot. It runs once before the loop, so every rank comes from the
        // order as it was before any update.
        List list = (List) DBUtil.performBlocking((XMBrowserDatabase_Impl) xMBrowserDatabase.getMainPageSiteDao().target, true, false, new DbQueryRunner(13));
        for (int i = 0; i < listInfo.size(); i++) {
            EventEntry siteItem = (EventEntry) listInfo.get(i);
            BookmarkDetail bookmarkDetail = (BookmarkDetail) list.get(i);
            // Each RankUpdate is a separate performBlocking call with its own transaction, so a
            // failure partway leaves the earlier rows already updated.
            TaskDispatcher mainPageSiteDao = xMBrowserDatabase.getMainPageSiteDao();
            int i2 = siteItem.uid;
            long j = bookmarkDetail.rank;
            DBUtil.performBlocking((XMBrowserDatabase_Impl) mainPageSiteDao.target, false, true, new RankUpdate(j, i2, 1));
        }
        return true;
    }

    /**
     * Records a visit to historyItem.url, keeping at most one row per url per local day.
     * Synchronized, so two concurrent calls on this object cannot both see a count of zero and
     * both insert. Returns the update count when a row for today exists, otherwise the new row id
     * narrowed to int.
     */
    @Override // app.browser.history2.SettingsStore
    public final synchronized Integer getCount(BookmarkRow historyItem) {
        int j;
        TaggedHolder searchHistoryItemDao = this.database.getSearchHistoryItemDao();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. The result is
        // local midnight of today, so a call at 15:30 yields today at 00:00:00.000 in the default
        // zone.
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        long timeInMillis = calendar.getTimeInMillis();
        String url = historyItem.url;
        // The count query gets the url and the midnight time; one or more hits selects the update
        // branch instead of an insert.
        int intValue = ((Number) DBUtil.performBlocking((RoomDatabase) searchHistoryItemDao.primary, true, false, new HistoryCountQuery(url, timeInMillis))).intValue();
        if (intValue >= 1) {
            String url2 = historyItem.url;
            String iconBase64 = historyItem.iconBase64;
            String name = historyItem.name;
            int parentUid = historyItem.parentUid;
            long rank = historyItem.rank;
            // Updates today's entry with the item's icon, name, parent and rank. It passes the
            // same midnight time as the count query, and the result is the number of changed rows.
            j = ((Number) DBUtil.performBlocking((RoomDatabase) searchHistoryItemDao.primary, false, true, new UpdateHistoryEntry(rank, iconBase64, name, timeInMillis, url2, parentUid))).intValue();
        } else {
            // No row exists for today, so the whole item is inserted and its long row id is cast
            // to int.
            j = (int) ((Long) DBUtil.performBlocking((RoomDatabase) searchHistoryItemDao.primary, false, true, new DatabaseWriteTask(14, searchHistoryItemDao, historyItem))).longValue();
        }
        return Integer.valueOf(j);
    }

    /**
     * Sets one device permission decision for a site. visitCount picks the column by name: camera,
     * microphone or location. Any other value changes nothing on an existing row and leaves every
     * decision at its default on a new row. A new row gets the decision set in memory before
     * saving and returns true. For an existing row, the WebsitePermissionUpdate code is 2 for
     * camera, 1 for microphone and 0 for location, and false is returned.
     */
    @Override // app.browser.history2.SettingsStore
    public final boolean updateRecord(int categoryType, String category, String visitCount) {
        MultiActionTask websiteManageDao = this.database.getWebsiteManageDao();
        int countByName = websiteManageDao.countByName(category);
        RoomDatabase roomDatabase = (RoomDatabase) websiteManageDao.payload;
        // An empty or null name returns false before anything is written.
        if (TextUtils.isEmpty(category)) {
            return false;
        }
        if (countByName < 1) {
            // The new row starts with the first flag true, no label and every other flag false;
            // only the matching decision field is set afterwards.
            WebsitePermissions create = WebsitePermissions.create(true, category, false, null, false, false, false, false, false, false);
            if ("camera".equals(visitCount)) {
                create.cameraDecision = categoryType;
            } else if ("microphone".equals(visitCount)) {
                create.microphoneDecision = categoryType;
            } else if ("location".equals(visitCount)) {
                create.locationDecision = categoryType;
            }
            websiteManageDao.saveEntries(create);
            return true;
        }
        if ("camera".equals(visitCount)) {
            DBUtil.performBlocking(roomDatabase, false, true, new WebsitePermissionUpdate(categoryType, 2, category));
            return false;
        } else if ("microphone".equals(visitCount)) {
            DBUtil.performBlocking(roomDatabase, false, true, new WebsitePermissionUpdate(categoryType, 1, category));
            return false;
        } else if ("location".equals(visitCount)) {
            DBUtil.performBlocking(roomDatabase, false, true, new WebsitePermissionUpdate(categoryType, 0, category));
            return false;
        } else {
            return false;
        }
    }

    /**
     * Upsert of the flag at the eighth create argument. A new site row gets isChecked there and
     * returns true; an existing row is updated with WebsiteRuleAction code 8 and returns false.
     * updateFlag (sixth argument, code 2), setKeyFlag (seventh, code 4), setOptional (ninth, code
     * 3) and storeFlag (first, code 6) follow the same shape.
     */
    @Override // app.browser.history2.SettingsStore
    public final boolean putFlag(String category, boolean isChecked) {
        MultiActionTask websiteManageDao = this.database.getWebsiteManageDao();
        int countByName = websiteManageDao.countByName(category);
        if (TextUtils.isEmpty(category)) {
            return false;
        }
        if (countByName < 1) {
            websiteManageDao.saveEntries(WebsitePermissions.create(true, category, false, null, false, false, false, isChecked, false, false));
            return true;
        }
        DBUtil.performBlocking((RoomDatabase) websiteManageDao.payload, false, true, new WebsiteRuleAction(8, category, isChecked));
        return false;
    }

    /**
     * Reads one permission decision for a site, choosing the query by the same camera, microphone
     * and location names that updateRecord uses. Returns 0 for an empty name, a site with no row
     * or any other kind name, so 0 alone cannot tell a stored zero from a missing row.
     */
    @Override // app.browser.history2.SettingsStore
    public final int compareValues(String category, String visitCount) {
        MultiActionTask websiteManageDao = this.database.getWebsiteManageDao();
        int countByName = websiteManageDao.countByName(category);
        RoomDatabase roomDatabase = (RoomDatabase) websiteManageDao.payload;
        if (!TextUtils.isEmpty(category) && countByName >= 1) {
            if ("camera".equals(visitCount)) {
                return ((Number) DBUtil.performBlocking(roomDatabase, true, false, new WebsiteSettingQuery(category, 0))).intValue();
            }
            if ("microphone".equals(visitCount)) {
                return ((Number) DBUtil.performBlocking(roomDatabase, true, false, new BrowserDatabaseQuery(category, 21))).intValue();
            }
            if ("location".equals(visitCount)) {
                return ((Number) DBUtil.performBlocking(roomDatabase, true, false, new BrowserDatabaseQuery(category, 26))).intValue();
            }
            return 0;
        }
        return 0;
    }

    /**
     * Upsert of the third create argument, which also carries a label taken from a string array
     * resource. A new row gets isChecked plus the array entry at the index the user-agent mode
     * getter returns, and true is returned. For an existing row, the first row of the same read
     * listForKey uses is inspected. If its label is empty, a label and isChecked are written
     * through ScriptQuerySql; if a label is already set, only the flag is written with rule code
     * 5. Both update paths return false.
     */
    @Override // app.browser.history2.SettingsStore
    public final boolean setFlag(String category, boolean isChecked) {
        MultiActionTask websiteManageDao = this.database.getWebsiteManageDao();
        // The array is loaded on every call, even for an empty name. Its index comes from a mode
        // getter, so the array needs an entry for every value that getter can return.
        String[] stringArray = AppUtils.requireAppContext().getResources().getStringArray(R.array.a2);
        int countByName = websiteManageDao.countByName(category);
        RoomDatabase roomDatabase = (RoomDatabase) websiteManageDao.payload;
        if (TextUtils.isEmpty(category)) {
            return false;
        }
        if (countByName < 1) {
            websiteManageDao.saveEntries(WebsitePermissions.create(true, category, isChecked, stringArray[a000OOo000OOo_2.getUserAgentMode()], false, false, false, false, false, false));
            return true;
        }
        // get(0) throws IndexOutOfBoundsException if this read returns an empty list.
        WebsitePermissions websitePermissions = (WebsitePermissions) ((List) DBUtil.performBlocking(roomDatabase, true, false, new BrowserDatabaseQuery(category, 25))).get(0);
        if (TextUtils.isEmpty(websitePermissions.label)) {
            // The sensors flag picks the desktop mode index instead of the normal one. With
            // sensors true, the label written is the array entry at the desktop mode index.
            String str2 = websitePermissions.sensors ? stringArray[a000OOo000OOo_2.getDesktopUserAgentMode()] : stringArray[a000OOo000OOo_2.getUserAgentMode()];
            DBUtil.performBlocking(roomDatabase, false, true, new ScriptQuerySql(str2, category, isChecked, 2));
            return false;
        }
        DBUtil.performBlocking(roomDatabase, false, true, new WebsiteRuleAction(5, category, isChecked));
        return false;
    }

    /**
     * Same upsert as putFlag, on the sixth create argument with rule code 2; true means a new row
     * was created.
     */
    @Override // app.browser.history2.SettingsStore
    public final boolean updateFlag(String category, boolean isChecked) {
        MultiActionTask websiteManageDao = this.database.getWebsiteManageDao();
        int countByName = websiteManageDao.countByName(category);
        if (TextUtils.isEmpty(category)) {
            return false;
        }
        if (countByName < 1) {
            websiteManageDao.saveEntries(WebsitePermissions.create(true, category, false, null, false, isChecked, false, false, false, false));
            return true;
        }
        DBUtil.performBlocking((RoomDatabase) websiteManageDao.payload, false, true, new WebsiteRuleAction(2, category, isChecked));
        return false;
    }

    /**
     * Inserts into the adblock database a ScriptInfo built with the identifier first, the session
     * id second and the flag false. The returned row id is unboxed and discarded.
     */
    @Override // app.browser.history2.SettingsStore
    public final void putValue(String sessionId, String settingIdentifier) {
        NotificationViewHelper adblockNotificationHelper = AdblockDatabaseHolder.INSTANCE.getDatabase().getAdblockRuleDao();
        ScriptInfo scriptInfo = new ScriptInfo(settingIdentifier, sessionId, false);
        ((Long) DBUtil.performBlocking((RoomDatabase) adblockNotificationHelper.host, false, true, new RoomDaoAction(adblockNotificationHelper, scriptInfo, 1))).longValue();
    }

    /**
     * isPresent, isExpired, isReserved, isLocked, removeKey, getText, hasKey, hasEntry and isBlank
     * each run one read-only call keyed by the string and return its result as is. The Boolean
     * results are auto-unboxed, so a null result throws NullPointerException.
     */
    @Override // app.browser.history2.SettingsStore
    public final boolean isPresent(String key) {
        return (Boolean) DBUtil.performBlocking((RoomDatabase) this.database.getWebsiteManageDao().payload, true, false, new BrowserDatabaseQuery(key, 29));
    }

    @Override // app.browser.history2.SettingsStore
    public final boolean isExpired(String str) {
        MultiActionTask websiteManageDao = this.database.getWebsiteManageDao();
        return ((Boolean) DBUtil.performBlocking((RoomDatabase) websiteManageDao.payload, true, false, new BrowserDatabaseQuery(str, 28))).booleanValue();
    }

    @Override // app.browser.history2.SettingsStore
    public final boolean isReserved(String identifier) {
        MultiActionTask websiteManageDao = this.database.getWebsiteManageDao();
        return ((Boolean) DBUtil.performBlocking((RoomDatabase) websiteManageDao.payload, true, false, new BrowserDatabaseQuery(identifier, 24))).booleanValue();
    }

    @Override // app.browser.history2.SettingsStore
    public final boolean isLocked(String key) {
        MultiActionTask websiteManageDao = this.database.getWebsiteManageDao();
        return ((Boolean) DBUtil.performBlocking((RoomDatabase) websiteManageDao.payload, true, false, new BrowserDatabaseQuery(key, 23))).booleanValue();
    }

    @Override // app.browser.history2.SettingsStore
    public final boolean removeKey(String key) {
        return (Boolean) DBUtil.performBlocking((RoomDatabase) this.database.getWebsiteManageDao().payload, true, false, new BrowserDatabaseQuery(key, 20));
    }

    @Override // app.browser.history2.SettingsStore
    public final String getText(String key) {
        return (String) DBUtil.performBlocking((RoomDatabase) this.database.getWebsiteManageDao().payload, true, false, new BrowserDatabaseQuery(key, 19));
    }

    /**
     * Runs one write keyed by the int and returns true whatever it changed. sameValue, isSlotSet,
     * isStored, getLatestFlag, isEnabled and matchRecord follow the same shape.
     */
    @Override // app.browser.history2.SettingsStore
    public final boolean isIndexValid(int i) {
        DBUtil.performBlocking((RoomDatabase) this.database.getWebsiteManageDao().payload, false, true, new DatabaseOperation(i, 18));
        return true;
    }

    /**
     * The arguments reach ScriptDbAction in reverse order: value first, then domain.
     */
    @Override // app.browser.history2.SettingsStore
    public final boolean sameValue(String domain, String value) {
        DBUtil.performBlocking((RoomDatabase) this.database.getWebsiteManageDao().payload, false, true, new ScriptDbAction(value, domain, 18));
        return true;
    }

    /**
     * Same upsert as putFlag, on the seventh create argument with rule code 4.
     */
    @Override // app.browser.history2.SettingsStore
    public final boolean setKeyFlag(String account, boolean isChecked) {
        MultiActionTask websiteManageDao = this.database.getWebsiteManageDao();
        int countByName = websiteManageDao.countByName(account);
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        if (countByName < 1) {
            websiteManageDao.saveEntries(WebsitePermissions.create(true, account, false, null, false, false, isChecked, false, false, false));
            return true;
        }
        DBUtil.performBlocking((RoomDatabase) websiteManageDao.payload, false, true, new WebsiteRuleAction(4, account, isChecked));
        return false;
    }

    /**
     * Same upsert as putFlag, on the ninth create argument with rule code 3.
     */
    @Override // app.browser.history2.SettingsStore
    public final boolean setOptional(String str, boolean z) {
        MultiActionTask websiteManageDao = this.database.getWebsiteManageDao();
        int countByName = websiteManageDao.countByName(str);
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (countByName < 1) {
            websiteManageDao.saveEntries(WebsitePermissions.create(true, str, false, null, false, false, false, false, z, false));
            return true;
        }
        DBUtil.performBlocking((RoomDatabase) websiteManageDao.payload, false, true, new WebsiteRuleAction(3, str, z));
        return false;
    }

    /**
     * Upsert of the tenth create argument. For an existing row with z2 true, rule 6 is first
     * written with true (the flag storeFlag sets), and then rule 1 is written with z, in that
     * order. z2 has no effect when a new row is created, because create already receives true in
     * its first argument.
     */
    @Override // app.browser.history2.SettingsStore
    public final boolean setDualFlag(String domain, boolean z, boolean z2) {
        MultiActionTask websiteManageDao = this.database.getWebsiteManageDao();
        int countByName = websiteManageDao.countByName(domain);
        RoomDatabase roomDatabase = (RoomDatabase) websiteManageDao.payload;
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        if (countByName < 1) {
            websiteManageDao.saveEntries(WebsitePermissions.create(true, domain, false, null, false, false, false, false, false, z));
            return true;
        }
        if (z2) {
            DBUtil.performBlocking(roomDatabase, false, true, new WebsiteRuleAction(6, domain, true));
        }
        DBUtil.performBlocking(roomDatabase, false, true, new WebsiteRuleAction(1, domain, z));
        return false;
    }

    /**
     * Same as setDualFlag but on the fifth create argument with rule code 7. Here too, z2 true
     * writes rule 6 as true before the main write.
     */
    @Override // app.browser.history2.SettingsStore
    public final boolean setTriState(String domain, boolean z, boolean z2) {
        MultiActionTask websiteManageDao = this.database.getWebsiteManageDao();
        int countByName = websiteManageDao.countByName(domain);
        RoomDatabase roomDatabase = (RoomDatabase) websiteManageDao.payload;
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        if (countByName < 1) {
            websiteManageDao.saveEntries(WebsitePermissions.create(true, domain, false, null, z, false, false, false, false, false));
            return true;
        }
        if (z2) {
            DBUtil.performBlocking(roomDatabase, false, true, new WebsiteRuleAction(6, domain, true));
        }
        DBUtil.performBlocking(roomDatabase, false, true, new WebsiteRuleAction(7, domain, z));
        return false;
    }

    /**
     * Unlike the other upserts, the value goes into create's first argument, which the other
     * setters pass as true. An existing row is updated with rule code 6.
     */
    @Override // app.browser.history2.SettingsStore
    public final boolean storeFlag(String websiteString, boolean isPrivate) {
        MultiActionTask websiteManageDao = this.database.getWebsiteManageDao();
        int countByName = websiteManageDao.countByName(websiteString);
        if (TextUtils.isEmpty(websiteString)) {
            return false;
        }
        if (countByName < 1) {
            websiteManageDao.saveEntries(WebsitePermissions.create(isPrivate, websiteString, false, null, false, false, false, false, false, false));
            return true;
        }
        DBUtil.performBlocking((RoomDatabase) websiteManageDao.payload, false, true, new WebsiteRuleAction(6, websiteString, isPrivate));
        return false;
    }

    /**
     * Looks up shared info for the url and parses a UserScript only when both the info and the url
     * are non-empty. With no script it returns false without touching any database; otherwise it
     * returns the helper singleton's saveAppData result.
     */
    @Override // app.browser.history2.SettingsStore
    public final Boolean findFlag(String url) {
        String str = AppUtils.getShareInfo(url);
        UserScript sourceRef = null;
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(url)) {
            sourceRef = UserScript.parse(str, url);
        }
        if (sourceRef == null) {
            return false;
        }
        return VivoIdentifierHelper.getInstance().saveAppData(sourceRef, true);
    }

    @Override // app.browser.history2.SettingsStore
    public final boolean hasKey(String key) {
        MultiActionTask websiteManageDao = this.database.getWebsiteManageDao();
        return ((Boolean) DBUtil.performBlocking((RoomDatabase) websiteManageDao.payload, true, false, new WebsiteSettingQuery(key, 2))).booleanValue();
    }

    @Override // app.browser.history2.SettingsStore
    public final boolean hasEntry(String account) {
        MultiActionTask websiteManageDao = this.database.getWebsiteManageDao();
        return ((Boolean) DBUtil.performBlocking((RoomDatabase) websiteManageDao.payload, true, false, new BrowserDatabaseQuery(account, 27))).booleanValue();
    }

    /**
     * isCategoryItem chooses between the DAO's listByStatus and a separate read keyed by the same
     * int; either list is returned unchanged.
     */
    @Override // app.browser.history2.SettingsStore
    public final List listByFlag(int selectCategory, boolean isCategoryItem) {
        BrowserDataHelper bookMarkSiteDao = this.database.getBookMarkSiteDao();
        if (isCategoryItem) {
            return bookMarkSiteDao.listByStatus(selectCategory);
        }
        return (List) DBUtil.performBlocking((XMBrowserDatabase_Impl) bookMarkSiteDao.first, true, false, new DatabaseOperation(selectCategory, 11));
    }

    /**
     * Runs one write keyed by the domain on the bookmark database and returns true regardless of
     * what it changed.
     */
    @Override // app.browser.history2.SettingsStore
    public final boolean isStored(String domain) {
        BrowserDataHelper bookMarkSiteDao = this.database.getBookMarkSiteDao();
        DBUtil.performBlocking((XMBrowserDatabase_Impl) bookMarkSiteDao.first, false, true, new BrowserDatabaseQuery(domain, 12));
        return true;
    }

    /**
     * Returns the numeric result of a read keyed by the string, narrowed to int.
     */
    @Override // app.browser.history2.SettingsStore
    public final int indexOfKey(String urlIndex) {
        BrowserDataHelper bookMarkSiteDao = this.database.getBookMarkSiteDao();
        return ((Number) DBUtil.performBlocking((XMBrowserDatabase_Impl) bookMarkSiteDao.first, true, false, new BrowserDatabaseQuery(urlIndex, 13))).intValue();
    }

    /**
     * Batch-inserts the whole list in one write call and counts the returned row ids that are
     * above zero. For three items that return ids [5, -1, 7], the result is 2. An empty list
     * returns 0 without opening the database.
     */
    @Override // app.browser.history2.SettingsStore
    public final int countItems(ArrayList urlList) {
        if (urlList.isEmpty()) {
            return 0;
        }
        TaskDispatcher mainPageSiteDao = this.database.getMainPageSiteDao();
        int i = 0;
        for (long j : (long[]) DBUtil.performBlocking((XMBrowserDatabase_Impl) mainPageSiteDao.target, false, true, new DatabaseWriteTask(17, mainPageSiteDao, urlList))) {
            if (j > 0) {
                i++;
            }
        }
        return i;
    }

    /**
     * Write keyed by the int on the main-page site database; returns true regardless.
     */
    @Override // app.browser.history2.SettingsStore
    public final boolean isSlotSet(int i) {
        TaskDispatcher mainPageSiteDao = this.database.getMainPageSiteDao();
        DBUtil.performBlocking((XMBrowserDatabase_Impl) mainPageSiteDao.target, false, true, new DatabaseOperation(i, 17));
        return true;
    }

    /**
     * This is the read setFlag uses to fetch an existing site row before it checks the label.
     */
    @Override // app.browser.history2.SettingsStore
    public final List listForKey(String domain) {
        MultiActionTask websiteManageDao = this.database.getWebsiteManageDao();
        return (List) DBUtil.performBlocking((RoomDatabase) websiteManageDao.payload, true, false, new BrowserDatabaseQuery(domain, 25));
    }

    /**
     * An empty or null term selects the unfiltered DbQueryRunner(9) read; any other term goes to
     * the keyed read with code 14.
     */
    @Override // app.browser.history2.SettingsStore
    public final List listByPrefix(String term) {
        BrowserDataHelper bookMarkSiteDao = this.database.getBookMarkSiteDao();
        if (TextUtils.isEmpty(term)) {
            return (List) DBUtil.performBlocking((XMBrowserDatabase_Impl) bookMarkSiteDao.first, true, false, new DbQueryRunner(9));
        }
        return (List) DBUtil.performBlocking((XMBrowserDatabase_Impl) bookMarkSiteDao.first, true, false, new BrowserDatabaseQuery(term, 14));
    }

    /**
     * getHistory, getRecent and getAllEntries each run one read-only call on the adblock database
     * and differ only in the DbQueryRunner code.
     */
    @Override // app.browser.history2.SettingsStore
    public final List getHistory() {
        NotificationViewHelper adblockNotificationHelper = AdblockDatabaseHolder.INSTANCE.getDatabase().getAdblockRuleDao();
        return (List) DBUtil.performBlocking((RoomDatabase) adblockNotificationHelper.host, true, false, new DbQueryRunner(4));
    }

    @Override // app.browser.history2.SettingsStore
    public final List getRecent() {
        NotificationViewHelper adblockNotificationHelper = AdblockDatabaseHolder.INSTANCE.getDatabase().getAdblockRuleDao();
        return (List) DBUtil.performBlocking((RoomDatabase) adblockNotificationHelper.host, true, false, new DbQueryRunner(5));
    }

    @Override // app.browser.history2.SettingsStore
    public final List getAllEntries() {
        NotificationViewHelper adblockNotificationHelper = AdblockDatabaseHolder.INSTANCE.getDatabase().getAdblockRuleDao();
        return (List) DBUtil.performBlocking((RoomDatabase) adblockNotificationHelper.host, true, false, new DbQueryRunner(6));
    }

    /**
     * Reads from the script database reached through its holder's static instance, not from the
     * browser database field.
     */
    @Override // app.browser.history2.SettingsStore
    public final List getDefaults() {
        VivoIdentifierHelper.getInstance();
        return (List) DBUtil.performBlocking(MonkeyDatabaseHolder.instance.getDatabase().scriptDao().database, true, false, new DbQueryRunner(8));
    }

    /**
     * Returns null for every term, so callers must check for null before using the result.
     */
    @Override // app.browser.history2.SettingsStore
    public final List fetchSuggestions(String term) {
        return null;
    }

    /**
     * Returns a bookmark uid for the node, inserting it first when no row matches its url, parent
     * and level. The existing or new row is then fetched again by url alone. -1 means the insert
     * reported no row id above zero.
     */
    @Override // app.browser.history2.SettingsStore
    public final Integer getStatusCode(BookmarkNode node) {
        BrowserDataHelper bookMarkSiteDao = this.database.getBookMarkSiteDao();
        String url = node.url;
        int parentUid = node.parentUid;
        int i = node.level;
        if (((Number) DBUtil.performBlocking((XMBrowserDatabase_Impl) bookMarkSiteDao.first, true, false, new BookmarkLookup(url, parentUid, i, 0))).intValue() > 0) {
            return bookMarkSiteDao.findByUrl(node.url).uid;
        }
        if (bookMarkSiteDao.insert(node) > 0L) {
            return bookMarkSiteDao.findByUrl(node.url).uid;
        }
        return -1;
    }

    /**
     * Flattens the bookmark tree depth-first, down to five levels. It starts from the nodes
     * listByType(0) returns, and each node is followed by the nodes listByType returns for its
     * uid. With z true, a node whose uid is in list is left out together with everything below it;
     * nodes at the fifth level are added without that check. For root A (uid 1) with children uid
     * 2 and uid 3, list {2} and z true give [A, node 3]. list must hold boxed Integer uids,
     * because contains compares against Integer.valueOf(uid). With z false, list is never read.
     */
    @Override // app.browser.history2.SettingsStore
    public final List filterList(ArrayList list, boolean z) {
        BrowserDataHelper bookMarkSiteDao = this.database.getBookMarkSiteDao();
        ArrayList arrayList = new ArrayList();
        Iterator it = bookMarkSiteDao.listByType(0).iterator();
        while (it.hasNext()) {
            BookmarkNode bookmarkNode = (BookmarkNode) it.next();
            if (!z || !list.contains(Integer.valueOf(bookmarkNode.uid))) {
                arrayList.add(bookmarkNode);
                Iterator it2 = bookMarkSiteDao.listByType(bookmarkNode.uid).iterator();
                while (it2.hasNext()) {
                    BookmarkNode bookmarkNode2 = (BookmarkNode) it2.next();
                    if (!z || !list.contains(Integer.valueOf(bookmarkNode2.uid))) {
                        arrayList.add(bookmarkNode2);
                        Iterator it3 = bookMarkSiteDao.listByType(bookmarkNode2.uid).iterator();
                        while (it3.hasNext()) {
                            BookmarkNode bookmarkNode3 = (BookmarkNode) it3.next();
                            if (!z || !list.contains(Integer.valueOf(bookmarkNode3.uid))) {
                                arrayList.add(bookmarkNode3);
                                Iterator it4 = bookMarkSiteDao.listByType(bookmarkNode3.uid).iterator();
                                while (it4.hasNext()) {
                                    BookmarkNode bookmarkNode4 = (BookmarkNode) it4.next();
                                    if (!z || !list.contains(Integer.valueOf(bookmarkNode4.uid))) {
                                        arrayList.add(bookmarkNode4);
                                        Iterator it5 = bookMarkSiteDao.listByType(bookmarkNode4.uid).iterator();
                                        while (it5.hasNext()) {
                                            arrayList.add((BookmarkNode) it5.next());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Builds the grouped history list. For each date string from the DbQueryRunner(12) read, it
     * adds a header row with parentUid 2, followed by every entry the date-keyed read returns. A
     * date equal to today's or yesterday's yyyy-MM-dd text, in the default zone and locale, gets a
     * fixed label; any other date is shown as its own string.
     */
    @Override // app.browser.history2.SettingsStore
    public final List getCached() {
        ArrayList arrayList = new ArrayList();
        TaggedHolder searchHistoryItemDao = this.database.getSearchHistoryItemDao();
        Iterator it = ((List) DBUtil.performBlocking((RoomDatabase) searchHistoryItemDao.primary, true, false, new DbQueryRunner(12))).iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTimeZone(TimeZone.getDefault());
            // The match compares formatted text, so the stored strings must use the same
            // yyyy-MM-dd pattern or no date will match today or yesterday.
            if (str.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar2.getTime()))) {
                BookmarkRow bookmarkRow = new BookmarkRow();
                bookmarkRow.name = "\u4eca\u5929";
                bookmarkRow.parentUid = 2;
                arrayList.add(bookmarkRow);
            } else {
                Calendar calendar3 = Calendar.getInstance();
                calendar3.setTimeZone(TimeZone.getDefault());
                // Field 6 is DAY_OF_YEAR. Subtracting one rolls back across month and year ends,
                // so on the first of a month, yesterday is the last day of the previous month.
                calendar3.add(6, -1);
                if (str.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar3.getTime()))) {
                    BookmarkRow bookmarkRow2 = new BookmarkRow();
                    bookmarkRow2.name = "\u6628\u5929";
                    bookmarkRow2.parentUid = 2;
                    arrayList.add(bookmarkRow2);
                } else {
                    BookmarkRow bookmarkRow3 = new BookmarkRow();
                    bookmarkRow3.name = str;
                    bookmarkRow3.parentUid = 2;
                    arrayList.add(bookmarkRow3);
                }
            }
            // Entries are appended right after their header, so each day's rows sit directly below
            // it.
            arrayList.addAll((List) DBUtil.performBlocking((RoomDatabase) searchHistoryItemDao.primary, true, false, new BrowserDatabaseQuery(str, 16)));
        }
        return arrayList;
    }

    @Override // app.browser.history2.SettingsStore
    public final Boolean getLatestFlag() {
        TaggedHolder searchHistoryItemDao = this.database.getSearchHistoryItemDao();
        DBUtil.performBlocking((RoomDatabase) searchHistoryItemDao.primary, false, true, new DbQueryRunner(11));
        return true;
    }

    /**
     * One read-only call on the browsing-history DAO, returning the list as is.
     */
    @Override // app.browser.history2.SettingsStore
    public final List getPending() {
        MultiTaskHolder browserHistoryDao = this.database.getBrowserHistoryDao();
        return (List) DBUtil.performBlocking((RoomDatabase) browserHistoryDao.value, true, false, new DbQueryRunner(15));
    }

    /**
     * Deletes browser_history rows by uid, with one bound parameter per id. For three ids the SQL
     * is DELETE FROM browser_history WHERE uid IN (?,?,?). A null list still gets one placeholder.
     * Returns true whatever was deleted.
     */
    @Override // app.browser.history2.SettingsStore
    public final Boolean checkList(List entryIds) {
        TaggedHolder searchHistoryItemDao = this.database.getSearchHistoryItemDao();
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM browser_history WHERE uid IN (");
        StringUtil.appendPlaceholders(sb, entryIds == null ? 1 : entryIds.size());
        String sb2 = sb.append(")").toString();
        DBUtil.performBlocking((RoomDatabase) searchHistoryItemDao.primary, false, true, new DatabaseWriteTask(sb2, entryIds));
        return true;
    }

    /**
     * Same rank swap as isListEmpty, but for bookmarks under parent i: the i2-th item in recent
     * gets the rank of the i2-th stored child. The stored list must be at least as long as recent.
     */
    @Override // app.browser.history2.SettingsStore
    public final Boolean applyList(int i, List recent) {
        XMBrowserDatabase xMBrowserDatabase = this.database;
        List queryRecords = xMBrowserDatabase.getBookMarkSiteDao().listByStatus(i);
        for (int i2 = 0; i2 < recent.size(); i2++) {
            BookMarkItem bookMarkItem = (BookMarkItem) recent.get(i2);
            BookmarkNode bookmarkNode = (BookmarkNode) queryRecords.get(i2);
            BrowserDataHelper bookMarkSiteDao = xMBrowserDatabase.getBookMarkSiteDao();
            int i3 = bookMarkItem.id;
            long j = bookmarkNode.rank;
            DBUtil.performBlocking((XMBrowserDatabase_Impl) bookMarkSiteDao.first, false, true, new RankUpdate(j, i3, 0));
        }
        return true;
    }

    /**
     * Runs one write on the adblock database keyed by the int and returns true. getOptionalFlag
     * does the same with a different operation code.
     */
    @Override // app.browser.history2.SettingsStore
    public final Boolean getBoolValue(int i) {
        NotificationViewHelper adblockNotificationHelper = AdblockDatabaseHolder.INSTANCE.getDatabase().getAdblockRuleDao();
        DBUtil.performBlocking((RoomDatabase) adblockNotificationHelper.host, false, true, new DatabaseOperation(i, 4));
        return true;
    }

    /**
     * True only when AppUtils.saveSplitRecord returns a value above zero.
     */
    @Override // app.browser.history2.SettingsStore
    public final Boolean getFlagObject(String key) {
        if (AppUtils.saveSplitRecord(key) > 0) {
            return true;
        }
        return false;
    }

    @Override // app.browser.history2.SettingsStore
    public final Boolean getOptionalFlag(int i) {
        NotificationViewHelper adblockNotificationHelper = AdblockDatabaseHolder.INSTANCE.getDatabase().getAdblockRuleDao();
        DBUtil.performBlocking((RoomDatabase) adblockNotificationHelper.host, false, true, new DatabaseOperation(i, 6));
        return true;
    }

    /**
     * Removes an adblock list by id. The row is read before it is deleted, so its fileName is
     * still known afterwards. The records for that name are then cleared, and the local file at
     * the resolved path is removed if one exists. The read result is dereferenced without a check,
     * so the id must exist.
     */
    @Override // app.browser.history2.SettingsStore
    public final Boolean getSlotFlag(int i) {
        NotificationViewHelper adblockNotificationHelper = AdblockDatabaseHolder.INSTANCE.getDatabase().getAdblockRuleDao();
        ScriptInfo scriptInfo = (ScriptInfo) DBUtil.performBlocking((RoomDatabase) adblockNotificationHelper.host, true, false, new DatabaseOperation(i, 5));
        DBUtil.performBlocking((RoomDatabase) adblockNotificationHelper.host, false, true, new DatabaseOperation(i, 3));
        // deleteRecord then saveRecord on the same name, in that order; getStoredFlag and
        // getNamedFlag use the same pair.
        adblockNotificationHelper.deleteRecord(scriptInfo.fileName);
        adblockNotificationHelper.saveRecord(scriptInfo.fileName);
        Context context = AppUtils.getAppContext();
        String fileName = scriptInfo.fileName;
        // An empty file name skips the disk step; the database row is already gone by this point.
        if (!TextUtils.isEmpty(fileName)) {
            String path = ResourceKeyResolver.getFilePath(context, fileName);
            File file = new File(path);
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        }
        return true;
    }

    /**
     * Writes a ScriptStamp for the name, marked checked, with the current time as lastModified;
     * returns true regardless.
     */
    @Override // app.browser.history2.SettingsStore
    public final Boolean readFlag(String str) {
        NotificationViewHelper adblockNotificationHelper = AdblockDatabaseHolder.INSTANCE.getDatabase().getAdblockRuleDao();
        ScriptStamp scriptStamp = new ScriptStamp();
        scriptStamp.fileName = str;
        scriptStamp.checked = true;
        scriptStamp.lastModified = System.currentTimeMillis();
        DBUtil.performBlocking((RoomDatabase) adblockNotificationHelper.host, false, true, new DatabaseWriteTask(2, adblockNotificationHelper, scriptStamp));
        return true;
    }

    @Override // app.browser.history2.SettingsStore
    public final boolean isEnabled() {
        MultiTaskHolder browserHistoryDao = this.database.getBrowserHistoryDao();
        DBUtil.performBlocking((RoomDatabase) browserHistoryDao.value, false, true, new DbQueryRunner(14));
        return true;
    }

    /**
     * Adds or refreshes an adblock subscription for the given address and reports whether any
     * rules were stored for it. If the first count read finds existing records, they are cleared
     * first. The subscription task then runs in a write transaction, and the rule count is read
     * only afterwards.
     */
    @Override // app.browser.history2.SettingsStore
    public final Boolean getStoredFlag(String domain) {
        NotificationViewHelper adblockNotificationHelper = AdblockDatabaseHolder.INSTANCE.getDatabase().getAdblockRuleDao();
        RoomDatabase roomDatabase = (RoomDatabase) adblockNotificationHelper.host;
        if (((Number) DBUtil.performBlocking(roomDatabase, true, false, new BrowserDatabaseQuery(domain, 6))).intValue() > 0) {
            adblockNotificationHelper.deleteRecord(domain);
            adblockNotificationHelper.saveRecord(domain);
        }
        // The display name is the text after the last slash, so a/b/list.txt gives list.txt. An
        // address ending in a slash leaves an empty tail, and the whole address is used instead.
        // With no slash, lastIndexOf gives -1 and the whole address is kept as well.
        String substring = domain.substring(domain.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(substring)) {
            substring = domain;
        }
        SubscriptionAddTask task = new SubscriptionAddTask(substring, domain, adblockNotificationHelper);
        DBUtil.performBlocking(roomDatabase, false, true, new DatabaseWriteTask(4, adblockNotificationHelper, task));
        int queryIntValue = adblockNotificationHelper.queryInt(domain);
        // A positive count is stored with the current time; a zero count clears the records again.
        // Both branches post the same StorageStub event, and the result is true only for a
        // positive count.
        if (queryIntValue > 0) {
            DBUtil.performBlocking(roomDatabase, false, true, new UpdateRuleCountAction(queryIntValue, System.currentTimeMillis(), domain));
            MultiTaskDispatcher.getInstance().handleEvent(new StorageStub());
        } else {
            adblockNotificationHelper.deleteRecord(domain);
            adblockNotificationHelper.saveRecord(domain);
            MultiTaskDispatcher.getInstance().handleEvent(new StorageStub());
        }
        return Boolean.valueOf(queryIntValue > 0);
    }

    @Override // app.browser.history2.SettingsStore
    public final Boolean getNamedFlag(int i, String str) {
        NotificationViewHelper adblockNotificationHelper = AdblockDatabaseHolder.INSTANCE.getDatabase().getAdblockRuleDao();
        // The list row is read first so its url is known. If no row is found, scriptInfo is null
        // and the next line throws. The list's rules are cleared before the download imports them.
        ScriptInfo scriptInfo = (ScriptInfo) DBUtil.performBlocking((RoomDatabase) adblockNotificationHelper.host, true, false, new DatabaseOperation(i, 5));
        adblockNotificationHelper.deleteRecord(scriptInfo.sourceUrl);
        adblockNotificationHelper.saveRecord(scriptInfo.sourceUrl);
        androidx.media3.exoplayer.video.a000o0000o0_2 task = new androidx.media3.exoplayer.video.a000o0000o0_2(str, adblockNotificationHelper, i, 1);
        // The import runs in its own write transaction after the clear. The true result does not
        // report whether any rules were imported.
        DBUtil.performBlocking((RoomDatabase) adblockNotificationHelper.host, false, true, new DatabaseWriteTask(4, adblockNotificationHelper, task));
        return true;
    }

    /**
     * One write on the main-page site database with both strings and the int; returns true
     * regardless.
     */
    @Override // app.browser.history2.SettingsStore
    public final boolean matchRecord(int i, String str, String str2) {
        TaskDispatcher mainPageSiteDao = this.database.getMainPageSiteDao();
        DBUtil.performBlocking((XMBrowserDatabase_Impl) mainPageSiteDao.target, false, true, new PageSiteWriter(str, str2, i));
        return true;
    }

    /**
     * The first write runs with bool and project. A count keyed by project is then read and passed
     * to the import task, widened from int to long. Because the read follows the write on the same
     * database, it sees that write's result.
     */
    @Override // app.browser.history2.SettingsStore
    public final Boolean mergeFlag(String project, Boolean bool) {
        NotificationViewHelper adblockNotificationHelper = AdblockDatabaseHolder.INSTANCE.getDatabase().getAdblockRuleDao();
        DBUtil.performBlocking((RoomDatabase) adblockNotificationHelper.host, false, true, new DatabaseWriteTask(0, bool, project));
        RoomDatabase roomDatabase = (RoomDatabase) adblockNotificationHelper.host;
        long intValue = ((Number) DBUtil.performBlocking(roomDatabase, true, false, new BrowserDatabaseQuery(project, 4))).intValue();
        FileImportTask fileImportTask = new FileImportTask(bool, project, intValue, adblockNotificationHelper);
        DBUtil.performBlocking(roomDatabase, false, true, new DatabaseWriteTask(4, adblockNotificationHelper, fileImportTask));
        return true;
    }

    /**
     * Writes the script change with z as the flag, then replaces the cached entry list: the list
     * is cleared and refilled from loadAllEntries, so it holds only the fresh entries. The two
     * branches differ only in the boolean they pass.
     */
    @Override // app.browser.history2.SettingsStore
    public final Boolean resolveFlag(String content, String source, Boolean z) {
        if (z) {
            VivoIdentifierHelper.getInstance();
            DBUtil.performBlocking(MonkeyDatabaseHolder.instance.getDatabase().scriptDao().database, false, true, new ScriptQuerySql(content, source, true, 1));
            ItemListHolder itemListHolder = VivoIdentifierHelper.entryCache;
            ArrayList loadAllEntries = VivoIdentifierHelper.loadAllEntries();
            ArrayList arrayList = itemListHolder.items;
            arrayList.clear();
            arrayList.addAll(loadAllEntries);
        } else {
            VivoIdentifierHelper.getInstance();
            DBUtil.performBlocking(MonkeyDatabaseHolder.instance.getDatabase().scriptDao().database, false, true, new ScriptQuerySql(content, source, false, 1));
            ItemListHolder itemListHolder2 = VivoIdentifierHelper.entryCache;
            ArrayList loadAllEntries2 = VivoIdentifierHelper.loadAllEntries();
            ArrayList arrayList2 = itemListHolder2.items;
            arrayList2.clear();
            arrayList2.addAll(loadAllEntries2);
        }
        return true;
    }

    /**
     * Same read that isListEmpty uses to get the current order of main-page sites.
     */
    @Override // app.browser.history2.SettingsStore
    public final List getSnapshot() {
        TaskDispatcher mainPageSiteDao = this.database.getMainPageSiteDao();
        return (List) DBUtil.performBlocking((XMBrowserDatabase_Impl) mainPageSiteDao.target, true, false, new DbQueryRunner(13));
    }

    /**
     * One read-only call on the site-settings DAO, returning every row the query yields.
     */
    @Override // app.browser.history2.SettingsStore
    public final List getAllKeys() {
        MultiActionTask websiteManageDao = this.database.getWebsiteManageDao();
        return (List) DBUtil.performBlocking((RoomDatabase) websiteManageDao.payload, true, false, new DbQueryRunner(16));
    }

    /**
     * Inserts a KeyedName built from the title into the browsing-history database; returns true
     * when the new row id is above zero.
     */
    @Override // app.browser.history2.SettingsStore
    public final boolean isValidKey(String title) {
        KeyedName keyedName = new KeyedName(title);
        MultiTaskHolder browserHistoryDao = this.database.getBrowserHistoryDao();
        return ((Long) DBUtil.performBlocking((RoomDatabase) browserHistoryDao.value, false, true, new DatabaseWriteTask(18, browserHistoryDao, keyedName))).longValue() > 0;
    }

    @Override // app.browser.history2.SettingsStore
    public final boolean isBlank(String key) {
        MultiActionTask websiteManageDao = this.database.getWebsiteManageDao();
        return ((Boolean) DBUtil.performBlocking((RoomDatabase) websiteManageDao.payload, true, false, new WebsiteSettingQuery(key, 1))).booleanValue();
    }

    /**
     * Deletes one bookmark node by uid, recursing for type 2. Type 1 removes only its own row, and
     * any other type removes nothing. The node is read first, so the uid must exist, and the
     * recursion goes as deep as the tree is nested.
     */
    public final void deleteTree(int i) {
        BrowserDataHelper bookMarkSiteDao = this.database.getBookMarkSiteDao();
        XMBrowserDatabase_Impl queryDatabase = (XMBrowserDatabase_Impl) bookMarkSiteDao.first;
        XMBrowserDatabase_Impl writeDatabase = (XMBrowserDatabase_Impl) bookMarkSiteDao.first;
        int type = ((BookmarkNode) DBUtil.performBlocking(queryDatabase, true, false, new DatabaseOperation(i, 13))).type;
        if (type == 1) {
            DBUtil.performBlocking(writeDatabase, false, true, new DatabaseOperation(i, 14));
            return;
        }
        // a node of type 2 also takes everything below it
        if (type == 2) {
            // Children are listed before the parent row is deleted. Each child is then handled by
            // its own type: a type-1 child is deleted alone, and a type-2 child recurses again.
            List children = bookMarkSiteDao.listByStatus(i);
            DBUtil.performBlocking(writeDatabase, false, true, new DatabaseOperation(i, 14));
            for (BookmarkNode bookmarkNode : (List<BookmarkNode>) children) {
                deleteTree(bookmarkNode.uid);
            }
        }
    }

    /**
     * Deletes the tree for each listed id, in list order; a null element throws when unboxed.
     * Returns true once every tree has been processed.
     */
    @Override // app.browser.history2.SettingsStore
    public final boolean isAllValid(ArrayList entryIds) {
        Iterator it = entryIds.iterator();
        while (it.hasNext()) {
            deleteTree((Integer) it.next());
        }
        return true;
    }
}
