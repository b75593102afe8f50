/*
 * Maps eighteen row shapes (adblock lists and rules, a download record, user scripts and their
 * attached patterns, requires, resources and values, bookmarks and history rows, start-page tiles,
 * search terms and per-site permissions) onto Room insert statements. One integer kind, fixed at
 * construction, picks both the SQL text returned by createQuery and the branch of bind that fills
 * its placeholders. Room compiles the createQuery text once and then calls bind for each entity
 * passed to an insert. Both methods must therefore read the same kind and agree on placeholder
 * count and order, and the object handed to bind must be of the class that kind expects.
 */
package adblock.database;

import app.model.ScriptInfo;
import app.model.ScriptRecord;
import app.model.ScriptSettings;
import app.model.ScriptStamp;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import app.download.serial.DownloadInfo2;
import app.download.serial.ObjectBytes;

import json.DownloadRequestConverter;

import entity.ScriptEntity;
import entity.ScriptHasExcludeEntity;
import entity.ScriptHasIncludeEntity;
import entity.ScriptHasMatchEntity;
import entity.ScriptHasRequireEntity;
import entity.ScriptHasResourceEntity;
import entity.ScriptHasValueEntity;

import app.bookmark.model.BookmarkDetail;
import app.bookmark.model.BookmarkNode;
import app.bookmark.model.BookmarkRow;
import app.bookmark.model.KeyedName;
import app.bookmark.model.WebsitePermissions;

/**
 * A single adapter class serves every table, so adding or renumbering a kind means changing the
 * matching branch in both bind and createQuery together. Any kind outside 0 to 16, negative ones
 * included, reaches the default branch of both switches.
 */
public final class MultiEntityInsertAdapter extends EntityInsertAdapter {
    /** Selects which entity type is bound and which table is inserted into. */
    public final int adapterKind;

    /**
     * Fills the 1-based placeholders of the statement built from createQuery, in the column order
     * that query lists. The object is cast without a check, so passing an entity of the wrong
     * class for this kind fails with a ClassCastException before anything is bound. Each nullable
     * string field is bound as SQL NULL when null and as text otherwise. Each branch returns right
     * away, so control never falls through into the next kind's bindings.
     */
    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object obj) {
        // Holds the converted download request text and is assigned only in the kind 5 branch.
        String convert;
        switch (this.adapterKind) {
            case 0:
                ScriptSettings adblockRuleBlockEntity = (ScriptSettings) obj;
                // Slot 1 is the first column, uid, wrapped in nullif(?, 0) in the query. Binding 0
                // stores NULL in that column, and any other value, such as 7, is stored as 7.
                statement.bindLong(1, adblockRuleBlockEntity.sortOrder);
                if (adblockRuleBlockEntity.sourceUrl == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, adblockRuleBlockEntity.sourceUrl);
                }
                if (adblockRuleBlockEntity.name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, adblockRuleBlockEntity.name);
                }
                statement.bindLong(4, adblockRuleBlockEntity.status);
                if (adblockRuleBlockEntity.version == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, adblockRuleBlockEntity.version);
                }
                if (adblockRuleBlockEntity.author == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, adblockRuleBlockEntity.author);
                }
                // Booleans are stored as integers: true binds 1 and false binds 0, in slots 7, 8,
                // 9 and 11 of this branch.
                statement.bindLong(7, adblockRuleBlockEntity.autoUpdate ? 1L : 0L);
                statement.bindLong(8, adblockRuleBlockEntity.hidden ? 1L : 0L);
                statement.bindLong(9, adblockRuleBlockEntity.enabled ? 1L : 0L);
                // The size value fills slot 10, which is the rank column in the kind 0 query.
                statement.bindLong(10, adblockRuleBlockEntity.size);
                statement.bindLong(11, adblockRuleBlockEntity.pinned ? 1L : 0L);
                return;
            case 1:
                // Seven slots, matching the seven columns uid, name, url, ruleNum, enable,
                // update_time and rank of the replace-on-conflict adblock_list insert.
                ScriptInfo adblockListEntity = (ScriptInfo) obj;
                statement.bindLong(1, adblockListEntity.sortOrder);
                if (adblockListEntity.fileName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, adblockListEntity.fileName);
                }
                if (adblockListEntity.sourceUrl == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, adblockListEntity.sourceUrl);
                }
                // The numeric fields go in as longs in slots 4, 6 and 7, and the enabled flag
                // becomes 1 or 0 in slot 5.
                statement.bindLong(4, adblockListEntity.runCount);
                statement.bindLong(5, adblockListEntity.enabled ? 1L : 0L);
                statement.bindLong(6, adblockListEntity.installTime);
                statement.bindLong(7, adblockListEntity.updateTime);
                return;
            case 2:
                // Four slots for adblock_rule_allow. lastModified fills the rank slot, and the
                // checked flag becomes 1 or 0 for is_select.
                ScriptStamp adblockRuleAllowEntity = (ScriptStamp) obj;
                statement.bindLong(1, adblockRuleAllowEntity.sortOrder);
                if (adblockRuleAllowEntity.fileName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, adblockRuleAllowEntity.fileName);
                }
                statement.bindLong(3, adblockRuleAllowEntity.lastModified);
                statement.bindLong(4, adblockRuleAllowEntity.checked ? 1L : 0L);
                return;
            case 3:
                // Binds exactly like kind 1. Only the query differs: kind 3 uses INSERT OR ABORT,
                // so a row that breaks a uniqueness constraint makes the insert fail instead of
                // replacing the existing row.
                ScriptInfo adblockListEntity2 = (ScriptInfo) obj;
                statement.bindLong(1, adblockListEntity2.sortOrder);
                if (adblockListEntity2.fileName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, adblockListEntity2.fileName);
                }
                if (adblockListEntity2.sourceUrl == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, adblockListEntity2.sourceUrl);
                }
                statement.bindLong(4, adblockListEntity2.runCount);
                statement.bindLong(5, adblockListEntity2.enabled ? 1L : 0L);
                statement.bindLong(6, adblockListEntity2.installTime);
                statement.bindLong(7, adblockListEntity2.updateTime);
                return;
            case 4:
                // Fourteen slots for adblock_rules. Unlike most branches, createTime fills the
                // nullif-wrapped id slot, so a createTime of 0 stores NULL there.
                ScriptRecord adblockRulesEntity = (ScriptRecord) obj;
                statement.bindLong(1, adblockRulesEntity.createTime);
                statement.bindLong(2, adblockRulesEntity.updateTime);
                statement.bindLong(3, adblockRulesEntity.state);
                if (adblockRulesEntity.title == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, adblockRulesEntity.title);
                }
                if (adblockRulesEntity.version == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, adblockRulesEntity.version);
                }
                // The enabled, noFrames, runAtStart and grantAll flags each become 1 or 0. The
                // string fields between them keep their own null checks, so slot order alternates
                // between flags and text.
                statement.bindLong(6, adblockRulesEntity.enabled ? 1L : 0L);
                statement.bindLong(7, adblockRulesEntity.noFrames ? 1L : 0L);
                if (adblockRulesEntity.matchPattern == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, adblockRulesEntity.matchPattern);
                }
                statement.bindLong(9, adblockRulesEntity.runAtStart ? 1L : 0L);
                if (adblockRulesEntity.excludePattern == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, adblockRulesEntity.excludePattern);
                }
                statement.bindLong(11, adblockRulesEntity.grantAll ? 1L : 0L);
                if (adblockRulesEntity.namespace == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, adblockRulesEntity.namespace);
                }
                if (adblockRulesEntity.downloadUrl == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, adblockRulesEntity.downloadUrl);
                }
                if (adblockRulesEntity.description == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindText(14, adblockRulesEntity.description);
                }
                return;
            case 5:
                // Seventeen slots for download_info. Besides text and integer slots, this branch
                // also uses a double slot and a blob slot.
                DownloadInfo2 downloadInfo = (DownloadInfo2) obj;
                // priority goes into the nullif-wrapped id slot, so a priority of 0 stores NULL as
                // the id.
                statement.bindLong(1, downloadInfo.priority);
                if (downloadInfo.url == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, downloadInfo.url);
                }
                if (downloadInfo.sourceUrl == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, downloadInfo.sourceUrl);
                }
                if (downloadInfo.folder == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, downloadInfo.folder);
                }
                if (downloadInfo.etag == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, downloadInfo.etag);
                }
                if (downloadInfo.filePath == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, downloadInfo.filePath);
                }
                if (downloadInfo.fileName == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, downloadInfo.fileName);
                }
                // Progress is the only value bound as a floating-point number, in slot 8.
                statement.bindDouble(8, downloadInfo.progress);
                statement.bindLong(9, downloadInfo.totalBytes);
                statement.bindLong(10, downloadInfo.downloadedBytes);
                statement.bindLong(11, downloadInfo.networkSpeed);
                statement.bindLong(12, downloadInfo.updateTime);
                statement.bindLong(13, downloadInfo.createTime);
                // The isM3u8 flag becomes 1 or 0 in slot 14, and retryCount follows in slot 15.
                statement.bindLong(14, downloadInfo.isM3u8 ? 1L : 0L);
                statement.bindLong(15, downloadInfo.retryCount);
                // A null request leaves convert null, so the converter is never called with null
                // and slot 16 receives SQL NULL.
                if (downloadInfo.request == null) {
                    DownloadRequestConverter downloadRequestConverter = ObjectBytes.sharedHelper;
                    convert = null;
                } else {
                    convert = ObjectBytes.sharedHelper.convert(downloadInfo.request);
                }
                // The converter's result is checked separately, so a non-null request that
                // converts to null is also stored as NULL rather than failing in bindText.
                if (convert == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindText(16, convert);
                }
                // The extra object goes through ObjectBytes.serialize. A null byte array binds
                // NULL in slot 17, and any array is stored as a blob.
                byte[] serialize = ObjectBytes.serialize(downloadInfo.extra);
                if (serialize == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindBlob(17, serialize);
                }
                return;
            case 6:
                ScriptHasExcludeEntity scriptHasExcludeEntity = (ScriptHasExcludeEntity) obj;
                // A literal 0 is bound for uid, which nullif turns into NULL on every insert of
                // this kind. The entity's own uid is never written here.
                statement.bindLong(1, 0);
                if (scriptHasExcludeEntity.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, scriptHasExcludeEntity.name);
                }
                if (scriptHasExcludeEntity.namespace == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, scriptHasExcludeEntity.namespace);
                }
                if (scriptHasExcludeEntity.pattern == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, scriptHasExcludeEntity.pattern);
                }
                return;
            case 7:
                ScriptHasIncludeEntity scriptHasIncludeEntity = (ScriptHasIncludeEntity) obj;
                // Same layout as kind 6 for script_has_include: uid is always passed as 0 and
                // becomes NULL, followed by name, namespace and pattern.
                statement.bindLong(1, 0);
                if (scriptHasIncludeEntity.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, scriptHasIncludeEntity.name);
                }
                if (scriptHasIncludeEntity.namespace == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, scriptHasIncludeEntity.namespace);
                }
                if (scriptHasIncludeEntity.pattern == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, scriptHasIncludeEntity.pattern);
                }
                return;
            case 8:
                ScriptHasMatchEntity scriptHasMatchEntity = (ScriptHasMatchEntity) obj;
                // Same layout again for script_has_match, also with uid passed as 0.
                statement.bindLong(1, 0);
                if (scriptHasMatchEntity.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, scriptHasMatchEntity.name);
                }
                if (scriptHasMatchEntity.namespace == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, scriptHasMatchEntity.namespace);
                }
                if (scriptHasMatchEntity.pattern == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, scriptHasMatchEntity.pattern);
                }
                return;
            case 9:
                ScriptHasRequireEntity scriptHasRequireEntity = (ScriptHasRequireEntity) obj;
                // Unlike kinds 6 to 8, this branch binds the entity's own uid. A nonzero uid is
                // stored as given and, under the replace clause, replaces any row it conflicts
                // with on a uniqueness constraint.
                statement.bindLong(1, scriptHasRequireEntity.uid);
                if (scriptHasRequireEntity.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, scriptHasRequireEntity.name);
                }
                if (scriptHasRequireEntity.namespace == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, scriptHasRequireEntity.namespace);
                }
                if (scriptHasRequireEntity.downloadUrl == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, scriptHasRequireEntity.downloadUrl);
                }
                // content fills slot 5, the last column of script_has_require.
                if (scriptHasRequireEntity.content == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, scriptHasRequireEntity.content);
                }
                return;
            case 10:
                ScriptHasResourceEntity scriptHasResourceEntity = (ScriptHasResourceEntity) obj;
                // Six slots for script_has_resource. The entity's uid is bound as is, so 0 becomes
                // NULL and any other value is kept.
                statement.bindLong(1, scriptHasResourceEntity.uid);
                if (scriptHasResourceEntity.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, scriptHasResourceEntity.name);
                }
                if (scriptHasResourceEntity.namespace == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, scriptHasResourceEntity.namespace);
                }
                if (scriptHasResourceEntity.resourceName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, scriptHasResourceEntity.resourceName);
                }
                if (scriptHasResourceEntity.downloadUrl == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, scriptHasResourceEntity.downloadUrl);
                }
                if (scriptHasResourceEntity.data == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, scriptHasResourceEntity.data);
                }
                return;
            case 11:
                ScriptEntity scriptEntity = (ScriptEntity) obj;
                // Thirteen slots for the script table. Eleven of them are nullable text fields,
                // each with its own null check.
                statement.bindLong(1, scriptEntity.uid);
                if (scriptEntity.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, scriptEntity.name);
                }
                if (scriptEntity.namespace == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, scriptEntity.namespace);
                }
                if (scriptEntity.description == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, scriptEntity.description);
                }
                if (scriptEntity.downloadUrl == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, scriptEntity.downloadUrl);
                }
                if (scriptEntity.updateUrl == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, scriptEntity.updateUrl);
                }
                if (scriptEntity.installUrl == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, scriptEntity.installUrl);
                }
                if (scriptEntity.icon == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, scriptEntity.icon);
                }
                if (scriptEntity.runAt == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, scriptEntity.runAt);
                }
                // unwrap is bound as an integer, between the text slots for runAt and version.
                statement.bindLong(10, scriptEntity.unwrap);
                if (scriptEntity.version == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, scriptEntity.version);
                }
                if (scriptEntity.content == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, scriptEntity.content);
                }
                // The enabled flag, bound as 1 or 0, fills the final slot, 13.
                statement.bindLong(13, scriptEntity.enabled ? 1L : 0L);
                return;
            case 12:
                ScriptHasValueEntity scriptHasValueEntity = (ScriptHasValueEntity) obj;
                // Like kinds 6 to 8, uid is passed as a literal 0, so every inserted value row
                // gets NULL in that column.
                statement.bindLong(1, 0);
                if (scriptHasValueEntity.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, scriptHasValueEntity.name);
                }
                if (scriptHasValueEntity.namespace == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, scriptHasValueEntity.namespace);
                }
                if (scriptHasValueEntity.valueName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, scriptHasValueEntity.valueName);
                }
                if (scriptHasValueEntity.value == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, scriptHasValueEntity.value);
                }
                return;
            case 13:
                BookmarkNode bookMarkSite = (BookmarkNode) obj;
                // Eight slots for book_mark_site. parentUid, type, level and rank are bound as
                // longs after the three nullable text fields.
                statement.bindLong(1, bookMarkSite.uid);
                if (bookMarkSite.url == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, bookMarkSite.url);
                }
                if (bookMarkSite.iconBase64 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, bookMarkSite.iconBase64);
                }
                if (bookMarkSite.name == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, bookMarkSite.name);
                }
                statement.bindLong(5, bookMarkSite.parentUid);
                statement.bindLong(6, bookMarkSite.type);
                statement.bindLong(7, bookMarkSite.level);
                statement.bindLong(8, bookMarkSite.rank);
                return;
            case 14:
                BookmarkRow browserHistory = (BookmarkRow) obj;
                // Six slots for browser_history. parentUid fills the type column and rank fills
                // time_stamp, following the query's column order.
                statement.bindLong(1, browserHistory.uid);
                if (browserHistory.url == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, browserHistory.url);
                }
                if (browserHistory.iconBase64 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, browserHistory.iconBase64);
                }
                if (browserHistory.name == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, browserHistory.name);
                }
                statement.bindLong(5, browserHistory.parentUid);
                statement.bindLong(6, browserHistory.rank);
                return;
            case 15:
                // Fourteen slots for main_page_site, which is the only table here inserted with OR
                // IGNORE. A row that conflicts on a uniqueness constraint is skipped, and the
                // existing row is left unchanged.
                BookmarkDetail mainPageSite = (BookmarkDetail) obj;
                statement.bindLong(1, mainPageSite.uid);
                statement.bindLong(2, mainPageSite.parentUid);
                if (mainPageSite.url == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, mainPageSite.url);
                }
                if (mainPageSite.group == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, mainPageSite.group);
                }
                if (mainPageSite.host == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, mainPageSite.host);
                }
                if (mainPageSite.folderName == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, mainPageSite.folderName);
                }
                statement.bindLong(7, mainPageSite.type);
                if (mainPageSite.name == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, mainPageSite.name);
                }
                if (mainPageSite.iconBase64 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, mainPageSite.iconBase64);
                }
                statement.bindLong(10, mainPageSite.level);
                if (mainPageSite.path == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, mainPageSite.path);
                }
                // The pinned and visible flags become 1 or 0 in slots 12 and 13, and rank closes
                // the list in slot 14.
                statement.bindLong(12, mainPageSite.pinned ? 1L : 0L);
                statement.bindLong(13, mainPageSite.visible ? 1L : 0L);
                statement.bindLong(14, mainPageSite.rank);
                return;
            case 16:
                KeyedName searchHistoryItem = (KeyedName) obj;
                // count is bound into the nullif-wrapped uid slot, so a count of 0 stores NULL
                // there. The key text, or NULL, fills search_item.
                statement.bindLong(1, searchHistoryItem.count);
                if (searchHistoryItem.key == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, searchHistoryItem.key);
                }
                return;
            // Reached for kind 17 and for any other value not listed above, which matches the
            // default query for website_manage.
            default:
                WebsitePermissions webSiteManage = (WebsitePermissions) obj;
                // id goes through nullif, so an id of 0 stores NULL and any other id is kept.
                statement.bindLong(1, webSiteManage.id);
                if (webSiteManage.domain == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, webSiteManage.domain);
                }
                // Each permission flag becomes 1 or 0. The label text sits in slot 5, between the
                // first two flags and the remaining five.
                statement.bindLong(3, webSiteManage.notifications ? 1L : 0L);
                statement.bindLong(4, webSiteManage.clipboard ? 1L : 0L);
                if (webSiteManage.label == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, webSiteManage.label);
                }
                statement.bindLong(6, webSiteManage.sensors ? 1L : 0L);
                statement.bindLong(7, webSiteManage.storage ? 1L : 0L);
                statement.bindLong(8, webSiteManage.javascript ? 1L : 0L);
                statement.bindLong(9, webSiteManage.popups ? 1L : 0L);
                statement.bindLong(10, webSiteManage.autoplay ? 1L : 0L);
                statement.bindLong(11, webSiteManage.downloads ? 1L : 0L);
                // The three decision values are bound as plain integers in slots 12 to 14, unlike
                // the boolean flags before them.
                statement.bindLong(12, webSiteManage.cameraDecision);
                statement.bindLong(13, webSiteManage.microphoneDecision);
                statement.bindLong(14, webSiteManage.locationDecision);
                return;
        }
    }

    /**
     * The kind must be fixed here because nothing changes it later. For example, new
     * MultiEntityInsertAdapter(11) produces the script insert and the ScriptEntity binding.
     */
    public MultiEntityInsertAdapter(int kind) {
        this.adapterKind = kind;
    }

    /**
     * Returns the SQL for this kind. Every statement wraps its first placeholder in nullif(?, 0),
     * so binding 0 to slot 1 stores NULL instead of zero. The placeholder count in each statement
     * equals the number of slots the matching bind branch fills.
     */
    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        switch (this.adapterKind) {
            case 0:
                // The eleven placeholders match the eleven binds of kind 0. OR REPLACE deletes any
                // row that conflicts on a uniqueness constraint before inserting the new one.
                return "INSERT OR REPLACE INTO `adblock_rule_block` (`uid`,`url`,`rule_content_original`,`type`,`rule_content`,`domain`,`is_three3p`,`is_samehost`,`is_have_regular`,`rank`,`is_select`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            case 1:
                // Same table and columns as kind 3, but with REPLACE instead of ABORT on a
                // conflict.
                return "INSERT OR REPLACE INTO `adblock_list` (`uid`,`name`,`url`,`ruleNum`,`enable`,`update_time`,`rank`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            case 2:
                return "INSERT OR REPLACE INTO `adblock_rule_allow` (`uid`,`domain`,`rank`,`is_select`) VALUES (nullif(?, 0),?,?,?)";
            case 3:
                // ABORT cancels just this statement when a constraint is violated, and the failure
                // is raised to the caller.
                return "INSERT OR ABORT INTO `adblock_list` (`uid`,`name`,`url`,`ruleNum`,`enable`,`update_time`,`rank`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            case 4:
                // Fourteen placeholders, which pair one to one with the fourteen binds of kind 4.
                return "INSERT OR ABORT INTO `adblock_rules` (`id`,`list_id`,`rule_type`,`content`,`domain`,`is_exception`,`is_third_party`,`path_pattern`,`is_script`,`domain_restrictions`,`has_wildcard`,`selector`,`attribute`,`value`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 5:
                // Seventeen placeholders. The request column gets text and the data column gets a
                // blob or NULL.
                return "INSERT OR REPLACE INTO `download_info` (`id`,`task_key`,`url`,`target_folder`,`target_folder_m3u8`,`target_path`,`file_name`,`progress`,`total_length`,`download_length`,`network_speed`,`download_length_m3u8_all`,`download_length_m3u8_single`,`is_m3u8`,`state`,`request`,`data`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 6:
                return "INSERT OR REPLACE INTO `script_has_exclude` (`uid`,`name`,`namespace`,`pattern`) VALUES (nullif(?, 0),?,?,?)";
            case 7:
                return "INSERT OR REPLACE INTO `script_has_include` (`uid`,`name`,`namespace`,`pattern`) VALUES (nullif(?, 0),?,?,?)";
            case 8:
                return "INSERT OR REPLACE INTO `script_has_match` (`uid`,`name`,`namespace`,`pattern`) VALUES (nullif(?, 0),?,?,?)";
            case 9:
                return "INSERT OR REPLACE INTO `script_has_require` (`uid`,`name`,`namespace`,`downloadurl`,`content`) VALUES (nullif(?, 0),?,?,?,?)";
            case 10:
                return "INSERT OR REPLACE INTO `script_has_resource` (`uid`,`name`,`namespace`,`resource_name`,`downloadurl`,`data`) VALUES (nullif(?, 0),?,?,?,?,?)";
            case 11:
                // Thirteen placeholders, one per bind in the kind 11 branch.
                return "INSERT OR REPLACE INTO `script` (`uid`,`name`,`namespace`,`description`,`downloadurl`,`updateurl`,`installurl`,`icon`,`runat`,`unwrap`,`version`,`content`,`enabled`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            case 12:
                return "INSERT OR REPLACE INTO `script_has_value` (`uid`,`name`,`namespace`,`valuename`,`value`) VALUES (nullif(?, 0),?,?,?,?)";
            case 13:
                return "INSERT OR REPLACE INTO `book_mark_site` (`uid`,`url`,`icon_base64`,`name`,`parent_uid`,`type`,`level`,`rank`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            case 14:
                return "INSERT OR REPLACE INTO `browser_history` (`uid`,`url`,`icon_base64`,`name`,`type`,`time_stamp`) VALUES (nullif(?, 0),?,?,?,?,?)";
            case 15:
                // IGNORE makes a conflicting row a silent no-op instead of a replacement or an
                // error.
                return "INSERT OR IGNORE INTO `main_page_site` (`uid`,`item_type`,`url`,`act_class`,`name`,`icon_base64_default`,`background_color_default`,`text_icon_default`,`icon_base64`,`background_color`,`text_icon`,`is_edit`,`is_delete`,`rank`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 16:
                // The shortest statement here, with two placeholders matching the two binds of
                // kind 16.
                return "INSERT OR REPLACE INTO `search_history_item` (`uid`,`search_item`) VALUES (nullif(?, 0),?)";
            default:
                // The fallback query, shared by kind 17 and every unlisted kind, just as bind's
                // default branch is.
                return "INSERT OR REPLACE INTO `website_manage` (`uid`,`domain`,`is_enable`,`is_ua_enable`,`ua_string`,`is_desktop_ua_enable`,`is_ban_js_enable`,`is_ban_pic_enable`,`is_ban_open_link_enable`,`is_ban_open_app_enable`,`is_refresh_mode_enable`,`camera_permission_decision`,`microphone_permission_decision`,`location_permission_decision`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }
}
