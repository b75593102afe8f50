/*
 * Maps an integer action code to one database job run against a Room SQLite connection or
 * statement. The runner is built with a code, and invoke is then passed the connection or
 * statement. Most branches prepare one SQL statement and resolve column positions by name. They
 * then walk the rows with step, copy each row into a new model object and collect the objects in
 * an ArrayList. Each statement prepared here is closed in a finally block, so an exception while
 * reading still releases it, and codes outside 0 to 15 fall through to the website settings query.
 */
package database;

import app.model.ScriptInfo;
import app.model.ScriptSettings;
import app.model.ScriptStamp;

import androidx.room.RoomRawQuery;
import androidx.room.TransactorKt;
import androidx.room.TriggerBasedInvalidationTracker;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.bookmark.model.BookmarkDetail;
import app.bookmark.model.BookmarkNode;
import app.bookmark.model.KeyedName;
import app.bookmark.model.WebsitePermissions;

import functions.ConnectionAction;

import com.xm.browser.feature.download.database.entity.DownloadRequest;

import app.download.serial.DownloadInfo2;
import json.DownloadRequestConverter;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

import json.JsonMapper;

import entity.ScriptEntity;

/**
 * invoke takes one Object and returns one Object, so each branch casts the argument to the type it
 * needs and boxes its result. Passing the wrong argument type for the chosen code ends in a
 * ClassCastException. An instance holds nothing but the code, so it can be reused for repeated
 * calls.
 */
public final class DbQueryRunner implements ConnectionAction {
    // Selects which query or statement invoke runs.
    public final int action;

    /**
     * The code is fixed at construction and is not range-checked, so any int is accepted; values
     * other than 0 to 15 select the default branch of invoke.
     */
    public DbQueryRunner(int i) {
        this.action = i;
    }

    /**
     * Reads every row of book_mark_site as BookmarkNode objects, in whatever order SQLite returns
     * them since there is no ORDER BY. An empty table yields an empty list, not null.
     */
    private final Object queryAllBookmarks(SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("SELECT * FROM book_mark_site");
        try {
            // Column positions are looked up once by name before the loop, so the mapping does not
            // depend on the order SELECT * returns columns in. If a column is absent the lookup
            // throws, and the finally still closes the statement.
            int uidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uid");
            int urlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
            int iconBase64Index = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon_base64");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            int parentUidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "parent_uid");
            int typeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
            int levelIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "level");
            int rankIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rank");
            // The list is a raw ArrayList and the method returns Object, so callers must cast the
            // result to a list of BookmarkNode themselves.
            ArrayList list = new ArrayList();
            // step moves to the next row and returns false after the last one, which ends the
            // loop.
            while (statement.step()) {
                BookmarkNode bookmarkSite = new BookmarkNode();
                // Integer columns are read as long and narrowed to int, keeping only the low 32
                // bits of the stored value.
                bookmarkSite.uid = (int) statement.getLong(uidIndex);
                // Text columns are checked with isNull first, so a SQL NULL becomes a Java null
                // rather than being read as text.
                bookmarkSite.url = statement.isNull(urlIndex) ? null : statement.getText(urlIndex);
                bookmarkSite.iconBase64 = statement.isNull(iconBase64Index) ? null : statement.getText(iconBase64Index);
                bookmarkSite.name = statement.isNull(nameIndex) ? null : statement.getText(nameIndex);
                bookmarkSite.parentUid = (int) statement.getLong(parentUidIndex);
                bookmarkSite.type = (int) statement.getLong(typeIndex);
                bookmarkSite.level = (int) statement.getLong(levelIndex);
                // rank stays a long, so it is not narrowed like the other integer columns.
                bookmarkSite.rank = statement.getLong(rankIndex);
                list.add(bookmarkSite);
            }
            // The finally runs after the return value is computed, so the statement is closed only
            // once every row has been copied into the list.
            return list;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the distinct calendar days that have browser history, as strings, with the newest
     * entries ordered first.
     */
    private final Object queryHistoryDates(SQLiteConnection connection) {
        // time_stamp holds milliseconds, so it is divided by 1000 to get Unix seconds before
        // 'unixepoch' reads it, and 'localtime' shifts the result into the device time zone. For
        // example, a stored 1500 becomes 1 second and then a YYYY-MM-DD string. DISTINCT collapses
        // all visits on one local day into a single string.
        SQLiteStatement statement = connection.prepare("SELECT DISTINCT strftime('%Y-%m-%d', time_stamp / 1000, 'unixepoch', 'localtime') AS date FROM browser_history ORDER BY time_stamp DESC");
        try {
            ArrayList list = new ArrayList();
            while (statement.step()) {
                // Only the date alias is selected, so it is read by position 0. A NULL time_stamp
                // gives a NULL date, which is kept in the list as a null entry.
                list.add(statement.isNull(0) ? null : statement.getText(0));
            }
            return list;
        } finally {
            statement.close();
        }
    }

    /**
     * Loads main_page_site rows as BookmarkDetail objects, lowest rank first.
     */
    private final Object queryMainPageSites(SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("SELECT * FROM main_page_site ORDER BY rank ASC");
        try {
            int uidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uid");
            int itemTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "item_type");
            int urlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
            int actClassIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "act_class");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            int iconBase64DefaultIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon_base64_default");
            int backgroundColorDefaultIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "background_color_default");
            int textIconDefaultIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "text_icon_default");
            int iconBase64Index = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon_base64");
            int backgroundColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "background_color");
            int textIconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "text_icon");
            int isEditIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_edit");
            int isDeleteIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_delete");
            int rankIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rank");
            ArrayList list = new ArrayList();
            while (statement.step()) {
                // Columns are copied into BookmarkDetail by position in this block, not by
                // matching names. item_type goes to parentUid, act_class to group, name to host,
                // icon_base64_default to folderName, background_color_default to type,
                // text_icon_default to name, background_color to level and text_icon to path.
                BookmarkDetail mainPageSite = new BookmarkDetail();
                mainPageSite.uid = (int) statement.getLong(uidIndex);
                mainPageSite.parentUid = (int) statement.getLong(itemTypeIndex);
                mainPageSite.url = statement.isNull(urlIndex) ? null : statement.getText(urlIndex);
                mainPageSite.group = statement.isNull(actClassIndex) ? null : statement.getText(actClassIndex);
                mainPageSite.host = statement.isNull(nameIndex) ? null : statement.getText(nameIndex);
                mainPageSite.folderName = statement.isNull(iconBase64DefaultIndex) ? null : statement.getText(iconBase64DefaultIndex);
                mainPageSite.type = (int) statement.getLong(backgroundColorDefaultIndex);
                mainPageSite.name = statement.isNull(textIconDefaultIndex) ? null : statement.getText(textIconDefaultIndex);
                mainPageSite.iconBase64 = statement.isNull(iconBase64Index) ? null : statement.getText(iconBase64Index);
                mainPageSite.level = (int) statement.getLong(backgroundColorIndex);
                mainPageSite.path = statement.isNull(textIconIndex) ? null : statement.getText(textIconIndex);
                // is_edit and is_delete become pinned and visible, and any nonzero value counts as
                // true, so 0 gives false while 1 or 2 give true.
                mainPageSite.pinned = ((int) statement.getLong(isEditIndex)) != 0;
                mainPageSite.visible = ((int) statement.getLong(isDeleteIndex)) != 0;
                mainPageSite.rank = statement.getLong(rankIndex);
                list.add(mainPageSite);
            }
            return list;
        } finally {
            statement.close();
        }
    }

    /**
     * Deletes every row of search_history_item. A single step runs the DELETE, and null is
     * returned because the statement produces no rows to pass back.
     */
    private final Object clearSearchHistory(SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("DELETE FROM search_history_item");
        try {
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * Loads search history as KeyedName objects, highest uid first.
     */
    private final Object querySearchHistory(SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("SELECT * FROM search_history_item ORDER BY uid DESC");
        try {
            int uidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uid");
            int searchItemIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "search_item");
            ArrayList list = new ArrayList();
            while (statement.step()) {
                // The search text goes through the KeyedName constructor, and the row's uid is
                // then stored in count; for example, a row with uid 7 and text "abc" gives a
                // KeyedName for "abc" with count 7.
                KeyedName searchHistoryItem = new KeyedName(statement.isNull(searchItemIndex) ? null : statement.getText(searchItemIndex));
                searchHistoryItem.count = (int) statement.getLong(uidIndex);
                list.add(searchHistoryItem);
            }
            return list;
        } finally {
            statement.close();
        }
    }

    /**
     * Uses the same column mapping as queryAllBookmarks. The WHERE clause keeps only rows whose
     * type is 1, so every returned node has type 1, and ORDER BY rank ASC lists them lowest rank
     * first.
     */
    private final Object queryTypeOneBookmarksByRank(SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("SELECT * FROM book_mark_site where type=1 ORDER BY rank ASC");
        try {
            int uidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uid");
            int urlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
            int iconBase64Index = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon_base64");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            int parentUidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "parent_uid");
            int typeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
            int levelIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "level");
            int rankIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rank");
            ArrayList list = new ArrayList();
            while (statement.step()) {
                BookmarkNode bookmarkSite = new BookmarkNode();
                bookmarkSite.uid = (int) statement.getLong(uidIndex);
                bookmarkSite.url = statement.isNull(urlIndex) ? null : statement.getText(urlIndex);
                bookmarkSite.iconBase64 = statement.isNull(iconBase64Index) ? null : statement.getText(iconBase64Index);
                bookmarkSite.name = statement.isNull(nameIndex) ? null : statement.getText(nameIndex);
                bookmarkSite.parentUid = (int) statement.getLong(parentUidIndex);
                bookmarkSite.type = (int) statement.getLong(typeIndex);
                bookmarkSite.level = (int) statement.getLong(levelIndex);
                bookmarkSite.rank = statement.getLong(rankIndex);
                list.add(bookmarkSite);
            }
            return list;
        } finally {
            statement.close();
        }
    }

    /**
     * Deletes every row of browser_history in one step, so a later queryHistoryDates call returns
     * an empty list until new rows are written.
     */
    private final Object clearBrowserHistory(SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare("DELETE FROM browser_history");
        try {
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }

    /**
     * Dispatches on the code fixed at construction. Codes 0 to 3 work on the raw argument or on a
     * statement the caller prepared. Codes 4 and up cast the argument to a connection and prepare
     * their own statement.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.action) {
            case 0:
                // Code 0 accepts any argument and reports whether it is null, boxed as a Boolean.
                return obj == null;
            case 1:
                // Code 1 ignores its argument and returns the Kotlin Unit singleton, giving a
                // Kotlin caller a non-null result.
                return kotlin.Unit.INSTANCE;
            case 2:
                // Code 2 advances a statement the caller already prepared by one step and returns
                // whether a row is now available. The statement is neither read nor closed here.
                return ((SQLiteStatement) obj).step();
            case 3:
                // Code 3 reads column 0 of every remaining row as an int. The LinkedHashSet drops
                // repeats and keeps first-seen order, so rows 3, 1, 3 give [3, 1]. The statement
                // is not closed here, so closing it is left to whoever passed it in.
                java.util.Set<Integer> tableIds = new java.util.LinkedHashSet<>();
                while (((SQLiteStatement) obj).step()) {
                    tableIds.add((int) ((SQLiteStatement) obj).getLong(0));
                }
                return tableIds;
            case 4: {
                SQLiteConnection connection = (SQLiteConnection) obj;
                // Code 4 loads only adblock_rule_block rows whose type is 4, in table order, as
                // ScriptSettings objects.
                SQLiteStatement statement = connection.prepare("SELECT * FROM  adblock_rule_block WHERE type=4");
                try {
                    int uidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uid");
                    int urlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
                    int ruleContentOriginalIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rule_content_original");
                    int typeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                    int ruleContentIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rule_content");
                    int domainIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "domain");
                    int isThirdPartyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_three3p");
                    int isSameHostIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_samehost");
                    int isHaveRegularIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_have_regular");
                    int rankIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rank");
                    int isSelectIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_select");
                    ArrayList list = new ArrayList();
                    while (statement.step()) {
                        ScriptSettings blockRule = new ScriptSettings();
                        // uid lands in sortOrder, rule_content_original in name, type in status,
                        // rule_content in version and domain in author.
                        blockRule.sortOrder = (int) statement.getLong(uidIndex);
                        blockRule.sourceUrl = statement.isNull(urlIndex) ? null : statement.getText(urlIndex);
                        blockRule.name = statement.isNull(ruleContentOriginalIndex) ? null : statement.getText(ruleContentOriginalIndex);
                        blockRule.status = (int) statement.getLong(typeIndex);
                        blockRule.version = statement.isNull(ruleContentIndex) ? null : statement.getText(ruleContentIndex);
                        blockRule.author = statement.isNull(domainIndex) ? null : statement.getText(domainIndex);
                        // The flag columns is_three3p, is_samehost and is_have_regular fill
                        // autoUpdate, hidden and enabled, each true for any nonzero value.
                        blockRule.autoUpdate = ((int) statement.getLong(isThirdPartyIndex)) != 0;
                        blockRule.hidden = ((int) statement.getLong(isSameHostIndex)) != 0;
                        blockRule.enabled = ((int) statement.getLong(isHaveRegularIndex)) != 0;
                        // rank is kept as a long in size, and is_select becomes pinned when it is
                        // nonzero.
                        blockRule.size = statement.getLong(rankIndex);
                        blockRule.pinned = ((int) statement.getLong(isSelectIndex)) != 0;
                        list.add(blockRule);
                    }
                    return list;
                } finally {
                    statement.close();
                }
            }
            case 5: {
                SQLiteConnection connection = (SQLiteConnection) obj;
                // Code 5 loads every adblock_list row as a ScriptInfo, in table order.
                SQLiteStatement statement = connection.prepare("SELECT * FROM  adblock_list");
                try {
                    int uidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uid");
                    int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                    int urlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
                    int ruleNumIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ruleNum");
                    int enableIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "enable");
                    int updateTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "update_time");
                    int rankIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rank");
                    ArrayList list = new ArrayList();
                    while (statement.step()) {
                        ScriptInfo adblockList = new ScriptInfo();
                        adblockList.sortOrder = (int) statement.getLong(uidIndex);
                        adblockList.fileName = statement.isNull(nameIndex) ? null : statement.getText(nameIndex);
                        adblockList.sourceUrl = statement.isNull(urlIndex) ? null : statement.getText(urlIndex);
                        // ruleNum is narrowed to int for runCount, and enable becomes true for any
                        // nonzero value.
                        adblockList.runCount = (int) statement.getLong(ruleNumIndex);
                        adblockList.enabled = ((int) statement.getLong(enableIndex)) != 0;
                        // update_time fills installTime and rank fills updateTime, both kept as
                        // longs.
                        adblockList.installTime = statement.getLong(updateTimeIndex);
                        adblockList.updateTime = statement.getLong(rankIndex);
                        list.add(adblockList);
                    }
                    return list;
                } finally {
                    statement.close();
                }
            }
            case 6: {
                SQLiteConnection connection = (SQLiteConnection) obj;
                // Code 6 loads every adblock_rule_allow row as a ScriptStamp. domain goes to
                // fileName, rank to lastModified, and a nonzero is_select sets checked.
                SQLiteStatement statement = connection.prepare("SELECT * FROM  adblock_rule_allow");
                try {
                    int uidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uid");
                    int domainIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "domain");
                    int rankIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rank");
                    int isSelectIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_select");
                    ArrayList list = new ArrayList();
                    while (statement.step()) {
                        ScriptStamp allowRule = new ScriptStamp();
                        allowRule.sortOrder = (int) statement.getLong(uidIndex);
                        allowRule.fileName = statement.isNull(domainIndex) ? null : statement.getText(domainIndex);
                        allowRule.lastModified = statement.getLong(rankIndex);
                        allowRule.checked = ((int) statement.getLong(isSelectIndex)) != 0;
                        list.add(allowRule);
                    }
                    return list;
                } finally {
                    statement.close();
                }
            }
            case 7: {
                SQLiteConnection connection = (SQLiteConnection) obj;
                // Code 7 loads every download_info row as a DownloadInfo2. This includes the JSON
                // request and an optional serialized extra object.
                SQLiteStatement statement = connection.prepare("SELECT * FROM  download_info");
                try {
                    int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                    int taskKeyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_key");
                    int urlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "url");
                    int targetFolderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "target_folder");
                    int targetFolderM3u8Index = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "target_folder_m3u8");
                    int targetPathIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "target_path");
                    int fileNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "file_name");
                    int progressIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "progress");
                    int totalLengthIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "total_length");
                    int downloadLengthIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "download_length");
                    int networkSpeedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "network_speed");
                    int downloadLengthM3u8AllIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "download_length_m3u8_all");
                    int downloadLengthM3u8SingleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "download_length_m3u8_single");
                    int isM3u8Index = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_m3u8");
                    int stateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "state");
                    int requestIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "request");
                    int dataIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "data");
                    ArrayList list = new ArrayList();
                    while (statement.step()) {
                        DownloadInfo2 downloadInfo = new DownloadInfo2();
                        // id goes into priority and task_key into url, while the url column fills
                        // sourceUrl.
                        downloadInfo.priority = (int) statement.getLong(idIndex);
                        downloadInfo.url = statement.isNull(taskKeyIndex) ? null : statement.getText(taskKeyIndex);
                        downloadInfo.sourceUrl = statement.isNull(urlIndex) ? null : statement.getText(urlIndex);
                        // The shown title (folder) is the stored file_name, which a rename updates.
                        downloadInfo.folder = statement.isNull(fileNameIndex) ? null : statement.getText(fileNameIndex);
                        // target_folder_m3u8 fills etag and target_path fills filePath. file_name
                        // is read a second time into fileName, so fileName and folder start with
                        // the same text.
                        downloadInfo.etag = statement.isNull(targetFolderM3u8Index) ? null : statement.getText(targetFolderM3u8Index);
                        downloadInfo.filePath = statement.isNull(targetPathIndex) ? null : statement.getText(targetPathIndex);
                        downloadInfo.fileName = statement.isNull(fileNameIndex) ? null : statement.getText(fileNameIndex);
                        // progress is read as a double and narrowed to float, so fine fractions
                        // are rounded; for example, 0.123456789 becomes about 0.12345679.
                        downloadInfo.progress = (float) statement.getDouble(progressIndex);
                        downloadInfo.totalBytes = statement.getLong(totalLengthIndex);
                        downloadInfo.downloadedBytes = statement.getLong(downloadLengthIndex);
                        downloadInfo.networkSpeed = statement.getLong(networkSpeedIndex);
                        // The m3u8 length columns fill updateTime (all) and createTime (single) as
                        // longs, and state fills retryCount after narrowing to int.
                        downloadInfo.updateTime = statement.getLong(downloadLengthM3u8AllIndex);
                        downloadInfo.createTime = statement.getLong(downloadLengthM3u8SingleIndex);
                        downloadInfo.isM3u8 = ((int) statement.getLong(isM3u8Index)) != 0;
                        downloadInfo.retryCount = (int) statement.getLong(stateIndex);
                        // The request column holds JSON text, which the shared
                        // DownloadRequestConverter mapper turns into a DownloadRequest; a NULL
                        // column skips parsing and leaves request null. An exception from fromJson
                        // is not caught in this method, so it ends the whole query, and the
                        // finally then closes the statement.
                        String requestJson = statement.isNull(requestIndex) ? null : statement.getText(requestIndex);
                        JsonMapper mapper = DownloadRequestConverter.mapper;
                        downloadInfo.request = requestJson == null ? null : (DownloadRequest) mapper.fromJson(DownloadRequest.class, requestJson);
                        // A NULL data column gives a null blob, which skips deserialization
                        // entirely.
                        byte[] blob = statement.isNull(dataIndex) ? null : statement.getBlob(dataIndex);
                        // Unreadable or broken serialized data is stored as null.
                        Serializable data = null;
                        if (blob != null) {
                            // The ObjectInputStream constructor reads the Java serialization
                            // header, so a blob that is too short or has a wrong header fails at
                            // this point and falls into the same catch. try-with-resources closes
                            // the stream on both paths.
                            try (ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(blob))) {
                                // readObject rebuilds the stored object graph; a stored null comes
                                // back as null.
                                data = (Serializable) objectInputStream.readObject();
                            } catch (Exception ignored) {
                                data = null;
                            }
                        }
                        downloadInfo.extra = data;
                        list.add(downloadInfo);
                    }
                    return list;
                } finally {
                    statement.close();
                }
            }
            case 8: {
                SQLiteConnection connection = (SQLiteConnection) obj;
                // Code 8 loads every script row as a ScriptEntity, in table order.
                SQLiteStatement statement = connection.prepare("SELECT * FROM script");
                try {
                    int uidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uid");
                    int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                    int namespaceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "namespace");
                    int descriptionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "description");
                    int downloadUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloadurl");
                    int updateUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updateurl");
                    int installUrlIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "installurl");
                    int iconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon");
                    int runAtIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "runat");
                    int unwrapIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "unwrap");
                    int versionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "version");
                    int contentIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content");
                    int enabledIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "enabled");
                    ArrayList list = new ArrayList();
                    while (statement.step()) {
                        // The columns are read into locals first because ScriptEntity takes them
                        // through its constructor. The order there is unwrap, name, namespace,
                        // description, the download, update and install URLs, icon, runat,
                        // version, content and enabled.
                        String name = statement.isNull(nameIndex) ? null : statement.getText(nameIndex);
                        String namespace = statement.isNull(namespaceIndex) ? null : statement.getText(namespaceIndex);
                        String description = statement.isNull(descriptionIndex) ? null : statement.getText(descriptionIndex);
                        String downloadUrl = statement.isNull(downloadUrlIndex) ? null : statement.getText(downloadUrlIndex);
                        String updateUrl = statement.isNull(updateUrlIndex) ? null : statement.getText(updateUrlIndex);
                        String installUrl = statement.isNull(installUrlIndex) ? null : statement.getText(installUrlIndex);
                        String icon = statement.isNull(iconIndex) ? null : statement.getText(iconIndex);
                        String runAt = statement.isNull(runAtIndex) ? null : statement.getText(runAtIndex);
                        // unwrap is narrowed to int, and enabled below becomes true for any
                        // nonzero value.
                        int unwrap = (int) statement.getLong(unwrapIndex);
                        String version = statement.isNull(versionIndex) ? null : statement.getText(versionIndex);
                        String content = statement.isNull(contentIndex) ? null : statement.getText(contentIndex);
                        boolean enabled = ((int) statement.getLong(enabledIndex)) != 0;
                        ScriptEntity scriptEntity = new ScriptEntity(unwrap, name, namespace, description, downloadUrl, updateUrl, installUrl, icon, runAt, version, content, enabled);
                        // uid is not a constructor argument, so it is set on the built object
                        // afterwards.
                        scriptEntity.uid = (int) statement.getLong(uidIndex);
                        list.add(scriptEntity);
                    }
                    return list;
                } finally {
                    statement.close();
                }
            }
            // Codes 9 to 15 delegate to the private helpers above, each casting the argument to a
            // connection. Codes 11 and 14 clear their tables and return null.
            case 9:
                return queryTypeOneBookmarksByRank((SQLiteConnection) obj);
            case 10:
                return queryAllBookmarks((SQLiteConnection) obj);
            case 11:
                return clearBrowserHistory((SQLiteConnection) obj);
            case 12:
                return queryHistoryDates((SQLiteConnection) obj);
            case 13:
                return queryMainPageSites((SQLiteConnection) obj);
            case 14:
                return clearSearchHistory((SQLiteConnection) obj);
            case 15:
                return querySearchHistory((SQLiteConnection) obj);
            // Any other code, such as 16 or -1, loads website_manage rows as WebsitePermissions,
            // highest uid first.
            default: {
                SQLiteConnection connection = (SQLiteConnection) obj;
                SQLiteStatement statement = connection.prepare("SELECT * FROM website_manage ORDER BY uid DESC");
                try {
                    int uidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uid");
                    int domainIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "domain");
                    int isEnableIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_enable");
                    int isUaEnableIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_ua_enable");
                    int uaStringIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "ua_string");
                    int isDesktopUaEnableIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_desktop_ua_enable");
                    int isBanJsEnableIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_ban_js_enable");
                    int isBanPicEnableIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_ban_pic_enable");
                    int isBanOpenLinkEnableIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_ban_open_link_enable");
                    int isBanOpenAppEnableIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_ban_open_app_enable");
                    int isRefreshModeEnableIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_refresh_mode_enable");
                    int cameraPermissionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "camera_permission_decision");
                    int microphonePermissionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "microphone_permission_decision");
                    int locationPermissionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "location_permission_decision");
                    ArrayList list = new ArrayList();
                    while (statement.step()) {
                        WebsitePermissions websiteManage = new WebsitePermissions();
                        // uid becomes id and domain is copied as text. is_enable sets
                        // notifications, is_ua_enable sets clipboard, and ua_string fills label.
                        websiteManage.id = (int) statement.getLong(uidIndex);
                        websiteManage.domain = statement.isNull(domainIndex) ? null : statement.getText(domainIndex);
                        websiteManage.notifications = ((int) statement.getLong(isEnableIndex)) != 0;
                        websiteManage.clipboard = ((int) statement.getLong(isUaEnableIndex)) != 0;
                        websiteManage.label = statement.isNull(uaStringIndex) ? null : statement.getText(uaStringIndex);
                        // is_desktop_ua_enable, is_ban_js_enable, is_ban_pic_enable,
                        // is_ban_open_link_enable, is_ban_open_app_enable and
                        // is_refresh_mode_enable fill sensors, storage, javascript, popups,
                        // autoplay and downloads in that order, each true for any nonzero value.
                        websiteManage.sensors = ((int) statement.getLong(isDesktopUaEnableIndex)) != 0;
                        websiteManage.storage = ((int) statement.getLong(isBanJsEnableIndex)) != 0;
                        websiteManage.javascript = ((int) statement.getLong(isBanPicEnableIndex)) != 0;
                        websiteManage.popups = ((int) statement.getLong(isBanOpenLinkEnableIndex)) != 0;
                        websiteManage.autoplay = ((int) statement.getLong(isBanOpenAppEnableIndex)) != 0;
                        websiteManage.downloads = ((int) statement.getLong(isRefreshModeEnableIndex)) != 0;
                        // The three permission decision columns stay ints rather than booleans, so
                        // values other than 0 and 1 are kept, narrowed to 32 bits.
                        websiteManage.cameraDecision = (int) statement.getLong(cameraPermissionIndex);
                        websiteManage.microphoneDecision = (int) statement.getLong(microphonePermissionIndex);
                        websiteManage.locationDecision = (int) statement.getLong(locationPermissionIndex);
                        list.add(websiteManage);
                    }
                    // An empty website_manage table returns an empty list, and the finally closes
                    // the statement after the list is built.
                    return list;
                } finally {
                    statement.close();
                }
            }
        }
    }
}
