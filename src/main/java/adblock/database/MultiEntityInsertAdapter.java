package adblock.database;

import adblock.AdblockListEntity;
import adblock.AdblockRuleAllowEntity;
import adblock.AdblockRuleBlockEntity;
import adblock.AdblockRulesEntity;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import app.download.serial.DownloadInfo;
import app.download.serial.ObjectBytes;

import converter.DownloadRequestConverter;

import userscript.ScriptEntity;
import userscript.ScriptHasExcludeEntity;
import userscript.ScriptHasIncludeEntity;
import userscript.ScriptHasMatchEntity;
import userscript.ScriptHasRequireEntity;
import userscript.ScriptHasResourceEntity;
import userscript.ScriptHasValueEntity;

import app.bookmark.model.BookMarkSite;
import app.bookmark.model.BrowserHistory;
import app.bookmark.model.MainPageSite;
import app.bookmark.model.SearchHistoryItem;
import app.bookmark.model.WebSiteManage;

/**
 * Room insert adapter for many tables at once: adapterKind picks both the SQL from createQuery and
 * the field layout written by bind, and the two switches must stay in step. Each kind's parameter
 * positions match that kind's column list one for one, so adding, removing or reordering a column
 * means editing both places.
 */
public final class MultiEntityInsertAdapter extends EntityInsertAdapter {
    /** Selects which entity type is bound and which table is inserted into. */
    public final int adapterKind;

    /**
     * Writes one entity's fields into the statement's 1-based parameters. The object must be the
     * type expected by the current kind. Any kind outside 0 to 16 falls through to the
     * WebSiteManage layout, so a mismatched kind and object fails with a ClassCastException.
     * Booleans are stored as 1 or 0, and null text or blob fields are bound as SQL NULL.
     */
    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object obj) {
        // Holds the text form of a DownloadInfo request. It is only assigned in case 5.
        String convert;
        switch (this.adapterKind) {
            // Parameter 1 (uid) goes through nullif(?, 0) in the SQL, so a uid of 0 is inserted as
            // NULL rather than 0.
            case 0:
                AdblockRuleBlockEntity adblockRuleBlockEntity = (AdblockRuleBlockEntity) obj;
                statement.bindLong(1, adblockRuleBlockEntity.uid);
                if (adblockRuleBlockEntity.url == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, adblockRuleBlockEntity.url);
                }
                if (adblockRuleBlockEntity.rule == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, adblockRuleBlockEntity.rule);
                }
                statement.bindLong(4, adblockRuleBlockEntity.type);
                if (adblockRuleBlockEntity.ruleContent == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, adblockRuleBlockEntity.ruleContent);
                }
                if (adblockRuleBlockEntity.domain == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, adblockRuleBlockEntity.domain);
                }
                statement.bindLong(7, adblockRuleBlockEntity.isThree3p ? 1L : 0L);
                statement.bindLong(8, adblockRuleBlockEntity.isSamehost ? 1L : 0L);
                statement.bindLong(9, adblockRuleBlockEntity.isHaveRegular ? 1L : 0L);
                statement.bindLong(10, adblockRuleBlockEntity.rank);
                statement.bindLong(11, adblockRuleBlockEntity.isSelect ? 1L : 0L);
                return;
            // Cases 1 and 3 bind AdblockListEntity identically. They differ only in conflict
            // handling: kind 1 uses REPLACE and kind 3 uses ABORT.
            case 1:
                AdblockListEntity adblockListEntity = (AdblockListEntity) obj;
                statement.bindLong(1, adblockListEntity.uid);
                if (adblockListEntity.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, adblockListEntity.name);
                }
                if (adblockListEntity.url == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, adblockListEntity.url);
                }
                statement.bindLong(4, adblockListEntity.ruleNum);
                statement.bindLong(5, adblockListEntity.enable ? 1L : 0L);
                statement.bindLong(6, adblockListEntity.updateTime);
                statement.bindLong(7, adblockListEntity.rank);
                return;
            case 2:
                AdblockRuleAllowEntity adblockRuleAllowEntity = (AdblockRuleAllowEntity) obj;
                statement.bindLong(1, adblockRuleAllowEntity.uid);
                if (adblockRuleAllowEntity.domain == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, adblockRuleAllowEntity.domain);
                }
                statement.bindLong(3, adblockRuleAllowEntity.rank);
                statement.bindLong(4, adblockRuleAllowEntity.isSelect ? 1L : 0L);
                return;
            case 3:
                AdblockListEntity adblockListEntity2 = (AdblockListEntity) obj;
                statement.bindLong(1, adblockListEntity2.uid);
                if (adblockListEntity2.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, adblockListEntity2.name);
                }
                if (adblockListEntity2.url == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, adblockListEntity2.url);
                }
                statement.bindLong(4, adblockListEntity2.ruleNum);
                statement.bindLong(5, adblockListEntity2.enable ? 1L : 0L);
                statement.bindLong(6, adblockListEntity2.updateTime);
                statement.bindLong(7, adblockListEntity2.rank);
                return;
            // The id field is the key here. Like uid elsewhere, an id of 0 becomes NULL through
            // nullif.
            case 4:
                AdblockRulesEntity adblockRulesEntity = (AdblockRulesEntity) obj;
                statement.bindLong(1, adblockRulesEntity.id);
                statement.bindLong(2, adblockRulesEntity.list_id);
                statement.bindLong(3, adblockRulesEntity.ruleType);
                if (adblockRulesEntity.content == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, adblockRulesEntity.content);
                }
                if (adblockRulesEntity.domain == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, adblockRulesEntity.domain);
                }
                statement.bindLong(6, adblockRulesEntity.isException ? 1L : 0L);
                statement.bindLong(7, adblockRulesEntity.isThirdParty ? 1L : 0L);
                if (adblockRulesEntity.pathPattern == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, adblockRulesEntity.pathPattern);
                }
                statement.bindLong(9, adblockRulesEntity.isScript ? 1L : 0L);
                // The restrictTo field is stored in the domain_restrictions column.
                if (adblockRulesEntity.restrictTo == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, adblockRulesEntity.restrictTo);
                }
                statement.bindLong(11, adblockRulesEntity.hasWildcard ? 1L : 0L);
                if (adblockRulesEntity.selector == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, adblockRulesEntity.selector);
                }
                if (adblockRulesEntity.attribute == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, adblockRulesEntity.attribute);
                }
                if (adblockRulesEntity.value == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindText(14, adblockRulesEntity.value);
                }
                return;
            // The download row has 17 parameters. Position 16 is text produced from the request
            // object, and position 17 is a blob produced from data.
            case 5:
                DownloadInfo downloadInfo = (DownloadInfo) obj;
                statement.bindLong(1, downloadInfo.id);
                if (downloadInfo.taskKey == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, downloadInfo.taskKey);
                }
                if (downloadInfo.url == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, downloadInfo.url);
                }
                if (downloadInfo.target_folder == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, downloadInfo.target_folder);
                }
                if (downloadInfo.target_folder_m3u8 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, downloadInfo.target_folder_m3u8);
                }
                if (downloadInfo.target_path == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, downloadInfo.target_path);
                }
                if (downloadInfo.file_name == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, downloadInfo.file_name);
                }
                // Progress is the only REAL value this adapter binds. It goes through bindDouble,
                // not bindLong.
                statement.bindDouble(8, downloadInfo.progress);
                statement.bindLong(9, downloadInfo.total_length);
                statement.bindLong(10, downloadInfo.download_length);
                statement.bindLong(11, downloadInfo.network_speed);
                statement.bindLong(12, downloadInfo.download_length_m3u8_all);
                statement.bindLong(13, downloadInfo.download_length_m3u8_single);
                statement.bindLong(14, downloadInfo.isM3u8 ? 1L : 0L);
                statement.bindLong(15, downloadInfo.state);
                // A null request is stored as NULL without calling the converter.
                if (downloadInfo.request == null) {
                    DownloadRequestConverter downloadRequestConverter = ObjectBytes.sharedHelper;
                    convert = null;
                } else {
                    convert = ObjectBytes.sharedHelper.convert(downloadInfo.request);
                }
                // The converter may also return null for a non-null request. That case is stored
                // as NULL too.
                if (convert == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindText(16, convert);
                }
                // The data field is always passed to ObjectBytes.serialize, even when it is null.
                // Only a null result is stored as NULL, not an empty blob.
                byte[] serialize = ObjectBytes.serialize(downloadInfo.data);
                if (serialize == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindBlob(17, serialize);
                }
                return;
            // The exclude, include, match and value kinds (6, 7, 8, 12) share one shape: name,
            // namespace, then one or two text fields.
            case 6:
                ScriptHasExcludeEntity scriptHasExcludeEntity = (ScriptHasExcludeEntity) obj;
                // The entity's own key is never read for this table. Binding 0 means nullif always
                // sends NULL for uid, so a REPLACE here never matches an existing row by uid.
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
                // The uid is always 0 here, so nullif turns it into NULL on every insert, as in
                // case 6.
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
                // The uid is always 0 here, so nullif turns it into NULL on every insert, as in
                // case 6.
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
            // Unlike the exclude, include and match kinds, require and resource rows bind their
            // real uid, so a REPLACE can overwrite an existing row with the same uid.
            case 9:
                ScriptHasRequireEntity scriptHasRequireEntity = (ScriptHasRequireEntity) obj;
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
                // The downloadUrl field fills the lowercase downloadurl column.
                if (scriptHasRequireEntity.downloadUrl == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, scriptHasRequireEntity.downloadUrl);
                }
                if (scriptHasRequireEntity.content == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, scriptHasRequireEntity.content);
                }
                return;
            case 10:
                ScriptHasResourceEntity scriptHasResourceEntity = (ScriptHasResourceEntity) obj;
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
                // The data field is bound as text here. The download data in case 5 is bound as a
                // blob instead.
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
            // The script row has 13 parameters. Its runAt field maps to the runat column, and
            // updateurl and installurl map to columns of the same names.
            case 11:
                ScriptEntity scriptEntity = (ScriptEntity) obj;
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
                if (scriptEntity.updateurl == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, scriptEntity.updateurl);
                }
                if (scriptEntity.installurl == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, scriptEntity.installurl);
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
                // The unwrap field is bound as an integer without a null check.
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
                statement.bindLong(13, scriptEntity.enabled ? 1L : 0L);
                return;
            // The value kind ignores the entity's key like kinds 6 to 8. Its uid is always 0 and
            // becomes NULL.
            case 12:
                ScriptHasValueEntity scriptHasValueEntity = (ScriptHasValueEntity) obj;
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
                // The valueName field fills the lowercase valuename column.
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
            // Bookmarks store parent_uid, type, level and rank as plain integers, with no null
            // handling.
            case 13:
                BookMarkSite bookMarkSite = (BookMarkSite) obj;
                statement.bindLong(1, bookMarkSite.uid);
                if (bookMarkSite.url == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, bookMarkSite.url);
                }
                if (bookMarkSite.icon_base64 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, bookMarkSite.icon_base64);
                }
                if (bookMarkSite.name == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, bookMarkSite.name);
                }
                statement.bindLong(5, bookMarkSite.parent_uid);
                statement.bindLong(6, bookMarkSite.type);
                statement.bindLong(7, bookMarkSite.level);
                statement.bindLong(8, bookMarkSite.rank);
                return;
            case 14:
                // History rows bind timeStamp as an integer into time_stamp.
                BrowserHistory browserHistory = (BrowserHistory) obj;
                statement.bindLong(1, browserHistory.uid);
                if (browserHistory.url == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, browserHistory.url);
                }
                if (browserHistory.icon_base64 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, browserHistory.icon_base64);
                }
                if (browserHistory.name == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, browserHistory.name);
                }
                statement.bindLong(5, browserHistory.type);
                statement.bindLong(6, browserHistory.timeStamp);
                return;
            case 15:
                // The main-page row uses INSERT OR IGNORE. A row that conflicts with an existing
                // one is skipped without error, and the existing row is left as it is.
                MainPageSite mainPageSite = (MainPageSite) obj;
                statement.bindLong(1, mainPageSite.uid);
                statement.bindLong(2, mainPageSite.item_type);
                if (mainPageSite.url == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, mainPageSite.url);
                }
                if (mainPageSite.act_class == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, mainPageSite.act_class);
                }
                // The name_default field is stored in the column named name, not name_default.
                if (mainPageSite.name_default == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, mainPageSite.name_default);
                }
                if (mainPageSite.icon_base64_default == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, mainPageSite.icon_base64_default);
                }
                // Default and current background colors are bound as integers. They sit at
                // positions 7 and 10, between the text fields.
                statement.bindLong(7, mainPageSite.background_color_default);
                if (mainPageSite.text_icon_default == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, mainPageSite.text_icon_default);
                }
                if (mainPageSite.icon_base64 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, mainPageSite.icon_base64);
                }
                statement.bindLong(10, mainPageSite.background_color);
                if (mainPageSite.text_icon == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, mainPageSite.text_icon);
                }
                statement.bindLong(12, mainPageSite.is_edit ? 1L : 0L);
                statement.bindLong(13, mainPageSite.is_delete ? 1L : 0L);
                statement.bindLong(14, mainPageSite.rank);
                return;
            case 16:
                // The search history row has only two parameters: uid and the search text.
                SearchHistoryItem searchHistoryItem = (SearchHistoryItem) obj;
                statement.bindLong(1, searchHistoryItem.uid);
                if (searchHistoryItem.search_item == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, searchHistoryItem.search_item);
                }
                return;
            // Every kind not handled above lands here, not just 17, and is bound as a
            // WebSiteManage row.
            default:
                WebSiteManage webSiteManage = (WebSiteManage) obj;
                statement.bindLong(1, webSiteManage.uid);
                if (webSiteManage.domain == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, webSiteManage.domain);
                }
                statement.bindLong(3, webSiteManage.is_enable ? 1L : 0L);
                statement.bindLong(4, webSiteManage.is_ua_enable ? 1L : 0L);
                if (webSiteManage.ua_string == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, webSiteManage.ua_string);
                }
                statement.bindLong(6, webSiteManage.is_desktop_ua_enable ? 1L : 0L);
                statement.bindLong(7, webSiteManage.is_ban_js_enable ? 1L : 0L);
                statement.bindLong(8, webSiteManage.is_ban_pic_enable ? 1L : 0L);
                statement.bindLong(9, webSiteManage.is_ban_open_link_enable ? 1L : 0L);
                statement.bindLong(10, webSiteManage.is_ban_open_app_enable ? 1L : 0L);
                statement.bindLong(11, webSiteManage.is_refresh_mode_enable ? 1L : 0L);
                // The camera, microphone and location decisions are stored as integers. The other
                // per-site switches are stored as 1 or 0.
                statement.bindLong(12, webSiteManage.camera_permission_decision);
                statement.bindLong(13, webSiteManage.microphone_permission_decision);
                statement.bindLong(14, webSiteManage.location_permission_decision);
                return;
        }
    }

    /**
     * The kind is fixed for the adapter's lifetime. Both the SQL and the bind layout depend on it.
     */
    public MultiEntityInsertAdapter(int kind) {
        this.adapterKind = kind;
    }

    /**
     * Returns the insert SQL for this adapter's kind. In every statement, the first parameter is
     * wrapped in nullif(?, 0), so a key of 0 is inserted as NULL.
     */
    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        // OR REPLACE deletes any row that conflicts on a unique or primary key before inserting.
        // OR ABORT fails the statement on such a conflict, and OR IGNORE skips the new row.
        switch (this.adapterKind) {
            case 0:
                // The 11 columns here line up with bind case 0. rule_content_original receives the
                // rule field, and rule_content receives the ruleContent field.
                return "INSERT OR REPLACE INTO `adblock_rule_block` (`uid`,`url`,`rule_content_original`,`type`,`rule_content`,`domain`,`is_three3p`,`is_samehost`,`is_have_regular`,`rank`,`is_select`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            case 1:
                // This is the same column list as kind 3 but with REPLACE. An existing list with
                // the same uid is overwritten.
                return "INSERT OR REPLACE INTO `adblock_list` (`uid`,`name`,`url`,`ruleNum`,`enable`,`update_time`,`rank`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            case 2:
                return "INSERT OR REPLACE INTO `adblock_rule_allow` (`uid`,`domain`,`rank`,`is_select`) VALUES (nullif(?, 0),?,?,?)";
            case 3:
                // This is the same column list as kind 1, but a conflicting uid makes the insert
                // fail instead of replacing the row.
                return "INSERT OR ABORT INTO `adblock_list` (`uid`,`name`,`url`,`ruleNum`,`enable`,`update_time`,`rank`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            case 4:
                // The rules table uses ABORT, so inserting a rule whose id already exists fails
                // rather than overwriting. An id of 0 always gets NULL through nullif.
                return "INSERT OR ABORT INTO `adblock_rules` (`id`,`list_id`,`rule_type`,`content`,`domain`,`is_exception`,`is_third_party`,`path_pattern`,`is_script`,`domain_restrictions`,`has_wildcard`,`selector`,`attribute`,`value`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 5:
                // The 17 columns match case 5. request holds the converter's text output and data
                // holds the serialized bytes.
                return "INSERT OR REPLACE INTO `download_info` (`id`,`task_key`,`url`,`target_folder`,`target_folder_m3u8`,`target_path`,`file_name`,`progress`,`total_length`,`download_length`,`network_speed`,`download_length_m3u8_all`,`download_length_m3u8_single`,`is_m3u8`,`state`,`request`,`data`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 6:
                // Kinds 6, 7 and 8 share this column shape. Because bind always sends uid 0, each
                // insert here supplies a NULL uid.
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
                return "INSERT OR REPLACE INTO `script` (`uid`,`name`,`namespace`,`description`,`downloadurl`,`updateurl`,`installurl`,`icon`,`runat`,`unwrap`,`version`,`content`,`enabled`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            case 12:
                return "INSERT OR REPLACE INTO `script_has_value` (`uid`,`name`,`namespace`,`valuename`,`value`) VALUES (nullif(?, 0),?,?,?,?)";
            case 13:
                return "INSERT OR REPLACE INTO `book_mark_site` (`uid`,`url`,`icon_base64`,`name`,`parent_uid`,`type`,`level`,`rank`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            case 14:
                return "INSERT OR REPLACE INTO `browser_history` (`uid`,`url`,`icon_base64`,`name`,`type`,`time_stamp`) VALUES (nullif(?, 0),?,?,?,?,?)";
            case 15:
                // This is the only statement using IGNORE. Its name column is filled from the
                // name_default field.
                return "INSERT OR IGNORE INTO `main_page_site` (`uid`,`item_type`,`url`,`act_class`,`name`,`icon_base64_default`,`background_color_default`,`text_icon_default`,`icon_base64`,`background_color`,`text_icon`,`is_edit`,`is_delete`,`rank`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 16:
                return "INSERT OR REPLACE INTO `search_history_item` (`uid`,`search_item`) VALUES (nullif(?, 0),?)";
            default:
                // Reached by every kind not matched above. The 14 columns line up with the default
                // branch of bind.
                return "INSERT OR REPLACE INTO `website_manage` (`uid`,`domain`,`is_enable`,`is_ua_enable`,`ua_string`,`is_desktop_ua_enable`,`is_ban_js_enable`,`is_ban_pic_enable`,`is_ban_open_link_enable`,`is_ban_open_app_enable`,`is_refresh_mode_enable`,`camera_permission_decision`,`microphone_permission_decision`,`location_permission_decision`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
    }
}
