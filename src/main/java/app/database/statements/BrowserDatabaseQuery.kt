/*
 * Runs one of many database or string operations, chosen by an integer selector fixed at
 * construction, with one optional string as its only input. The selector picks a branch in invoke.
 * Most branches cast the argument to a SQLiteConnection, prepare one SQL statement, bind the
 * string to every placeholder, step through the rows and close the statement in a finally block.
 * The tables cover ad-block lists, bookmarks, history, home-page entries and per-site settings.
 * Results come back untyped, so each caller must know which type its selector yields: a list, a
 * count, a flag, a row object, a string, null or Unit.
 */
package app.database.statements

import functions.ConnectionAction

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase

import app.bookmark.model.BookmarkNode
import app.bookmark.model.BookmarkRow
import app.bookmark.model.WebsitePermissions

/**
 * 根据 T_uid 执行对应的操作：多数分支在传入的 SQLiteConnection 上执行一条 SQL，并把 T_value 绑定为参数。
 */
class BrowserDatabaseQuery(@JvmField val T_value: String?, @JvmField val T_uid: Int) : ConnectionAction<Any?, Any?> {
    /**
     * T_uid decides both what arg must be and what comes back. Branch 0 needs a String and branch
     * 1 a SupportSQLiteDatabase. Every other value, including negatives and anything above 28,
     * needs a SQLiteConnection. A mismatched argument fails the unchecked cast with
     * ClassCastException before any SQL runs. Every SQL branch binds a null T_value with bindNull,
     * and a comparison such as url = NULL is never true in SQL. So a null value gives zero counts,
     * empty lists, false flags or no deleted rows rather than an error.
     */
    override fun invoke(arg: Any?): Any? = when(T_uid){
        0 -> {
            // This branch only works on strings and touches no database. T_value must be non-null
            // or the !! throws NullPointerException.
            val condition  = arg as String
            val ss   = T_value!!

            // 条件成立时取两者中较长的字符串，否则以 T_value 为前缀拼接
            val rs = if (TextChecks.isEmptyOrBlank(condition)){
                // Ties keep the argument: with condition "abc" and T_value "xyz", both of length
                // 3, the result is "abc". With "ab" against "xyz" the result is "xyz".
                if (condition.length >= ss.length) condition else ss
            }else{
                // Example: T_value "pre" and condition "fix" give "prefix".
                ss + condition
            }
            rs
        }
        
        1 -> {
            // Runs T_value as raw SQL with no bound parameters. The branch yields Unit rather than
            // null, and a null T_value throws before execSQL is reached.
            val change = arg as SupportSQLiteDatabase
            change.execSQL(T_value!!)
        }

        2 -> {
            val connection = arg as SQLiteConnection
            val sql        = "SELECT rule_content FROM  adblock_rule_block WHERE type=? AND domain=?"
            val statement  = connection.prepare(sql)
            val domain     = T_value
            val list       = ArrayList<String?>()
            try {
                // The type column is always matched against the fixed number 4, so only the domain
                // varies between calls.
                statement.bindLong(1, 4)
                if (domain == null) statement.bindNull(2) else statement.bindText(2, domain)
                // Reads every matching row. A NULL rule_content is kept as a null entry, so the
                // list can hold nulls and its size always equals the row count.
                while (statement.step()){
                    val item: String? = if (statement.isNull(0)) null else statement.getText(0)
                    list.add(item)
                }
            }finally {
                // Closing in finally releases the prepared statement even when a bind or a read
                // throws; each branch that prepares a statement follows this pattern.
                statement.close()
            }
            list
        }

        3 -> {
            val connection = arg as SQLiteConnection
            // The subquery resolves the list's uid from its url. If no list has that url, the
            // subquery yields NULL, list_id = NULL matches nothing, and no rule is deleted.
            val statement = connection.prepare("DELETE FROM adblock_rules WHERE list_id=(SELECT uid FROM adblock_list WHERE url = ?)")
            val ruleListId = T_value
            try {
                if (ruleListId == null) statement.bindNull(1) else statement.bindText(1, ruleListId)
                // One step runs the DELETE to completion; there is no result row to read, so the
                // branch returns null.
                statement.step()

            } finally { statement.close() }
            null
        }

        4 -> {
            val connection = arg as SQLiteConnection
            val statement = connection.prepare("SELECT uid FROM  adblock_list WHERE url=?")
            val url = T_value
            try {
                if (url == null) statement.bindNull(1) else statement.bindText(1, url)
                // Returns the uid of the first matching list, or 0 when no list has that url, so 0
                // also means "not found". The Long is narrowed with toInt.
                val _result = if (statement.step()) statement.getLong(0).toInt() else 0
                _result
            } finally { statement.close() }
        }

        5 -> {
            val connection = arg as SQLiteConnection
            // Counts the rules owned by the list whose url equals T_value, found through the same
            // subquery as branch 3, so an unknown url counts 0.
            val statement = connection.prepare("SELECT COUNT(*) FROM adblock_rules WHERE list_id = (SELECT uid FROM adblock_list WHERE url = ?)")
            val ruleListId = T_value
            try {
                if (ruleListId == null) statement.bindNull(1) else statement.bindText(1, ruleListId)
                // COUNT(*) always produces exactly one row, so the else 0 only guards the step
                // call and the count itself is the answer.
                val _result = if (statement.step()) statement.getLong(0).toInt() else 0
                _result
            } finally { statement.close() }
        }

        6 -> {
            val connection = arg as SQLiteConnection
            // A result above 0 means a list with this url is already stored; a count above 1 means
            // the url is stored more than once.
            val statement = connection.prepare("SELECT COUNT(*) FROM  adblock_list WHERE url=?")
            val url = T_value
            try {
                if (url == null) statement.bindNull(1) else statement.bindText(1, url)
                val _result = if (statement.step()) statement.getLong(0).toInt() else 0
                _result
            } finally { statement.close() }
        }
        7 -> {
            val connection = arg as SQLiteConnection
            // Removes blocked entries by url, unlike branch 2, which reads them by type and
            // domain.
            val statement = connection.prepare("DELETE FROM adblock_rule_block WHERE url=?")
            val url = T_value
            try {

                if (url == null) statement.bindNull(1) else statement.bindText(1, url)
                statement.step()
            } finally { statement.close() }
            null
        }

        8 -> {
            val _connection = arg as SQLiteConnection
            val _sql = "SELECT enable FROM  adblock_list WHERE url=?"
            val _stmt = _connection.prepare(_sql)
            val url = T_value
            try {
                if (url == null) _stmt.bindNull(1) else _stmt.bindText(1, url)
                // Any non-zero enable value reads as true. A 0 value or a missing list reads as
                // false, so an unknown url cannot be told apart from a disabled one.
                val _result = if (_stmt.step()) (_stmt.getLong(0).toInt() != 0)  else  false
                _result
            } finally { _stmt.close() }
        }
        // 检查白名单是否有这个域名
        9 -> {
            val connection = arg as SQLiteConnection
            val statement = connection.prepare("SELECT COUNT(*) FROM  adblock_rule_allow Where domain=?")
            val domain = T_value

            try {
                if (domain == null) statement.bindNull(1) else statement.bindText(1, domain)
                // Plain equality only: there is no wildcard or subdomain matching, so a stored
                // "host" does not match "sub.host".
                val _result = if (statement.step()) statement.getLong(0).toInt() else 0
                _result
            } finally { statement.close() }
        }
        // 根据域名获取该域名的所有隐藏规则
        10 -> {
            val connection = arg as SQLiteConnection
            // Turns each element-hiding rule into CSS text. With selector ".ad", an empty or NULL
            // attribute gives ".ad{display:none !important;}". Attribute "id" with an empty value
            // gives ".ad[id]{display:none !important;}". Attribute "id" with value "x" gives
            // ".ad[id="x"]{display:none !important;}". Only rows with rule_type 2 and is_exception
            // 0 are used.
            val statement =connection.prepare("""SELECT CASE WHEN attribute IS NULL OR attribute = '' THEN   selector || '{display:none !important;}' WHEN value IS NULL OR value = '' THEN   selector || '[' || attribute || ']{display:none !important;}' ELSE   selector || '[' || attribute || '="' || value || '"]{display:none !important;}' END as css_rule FROM adblock_rules WHERE rule_type = 2 AND (domain = ?    OR ? LIKE replace(domain, '*', '%'))AND is_exception = 0
            """.trimIndent())
            // The same domain is bound to both placeholders. The first tests exact equality. The
            // second tests the domain against the stored pattern with each '*' rewritten as the
            // LIKE wildcard '%', so a stored "*.site" matches "ads.site". Any '%' or '_' already
            // in a stored domain also acts as a wildcard.
            val domain = T_value
            try {

                val list = arrayListOf<String?>()
                if (domain == null) statement.bindNull(1) else statement.bindText(1, domain)
                if (domain == null) statement.bindNull(2) else statement.bindText(2, domain)
                // NULL css_rule values are kept as null entries. Concatenating a NULL selector
                // gives NULL, so such a row adds null to the list.
                while (statement.step()){
                    val item: String?
                    if (statement.isNull(0)) {
                        item = null
                    } else {
                        item = statement.getText(0)
                    }
                    list.add(item)
                }
                list
            } finally { statement.close() }
        }
        // 删除白名单的这个域名
        11 -> {
            val connection = arg as SQLiteConnection
            // Deletes every allow-list row with this domain, so duplicate rows go together.
            val statement = connection.prepare("DELETE FROM adblock_rule_allow WHERE domain=?")
            val url = T_value

            try {
                if (url == null) statement.bindNull(1) else statement.bindText(1, url)
                statement.step()
            } finally { statement.close() }
            null
        }

        12 -> {
            val connection = arg as SQLiteConnection
            // Removes every bookmark row with this url, whatever its type or parent.
            val sql        = "DELETE FROM book_mark_site WHERE url=?"
            val statement  = connection.prepare(sql)
            val url        = T_value
            try {
                if (url == null) statement.bindNull(1) else statement.bindText(1, url)
                statement.step()

            } finally { statement.close() }
            null
        }

        13 -> {
            val connection = arg as SQLiteConnection
            // Returns how many rows share the url; 0 means the url is not in book_mark_site.
            val statement = connection.prepare("SELECT count(*) FROM book_mark_site where url=?")
            val url = T_value
            try {
                if (url == null) statement.bindNull(1) else statement.bindText(1, url)
                val _result = if (statement.step()) statement.getLong(0).toInt() else 0
                _result
            } finally { statement.close() }
        }
        14 -> {
            val connection = arg as SQLiteConnection
            // Searches only rows with type 1 whose name or url contains T_value as a substring,
            // ordered by rank ascending. The value sits between '%' wildcards, so a '%' or '_' in
            // the query matches any text. A null query makes both patterns NULL and returns no
            // rows.
            val statement = connection.prepare("SELECT * FROM book_mark_site where type=1 AND (name LIKE '%' || ? || '%' OR url LIKE '%' || ? || '%') ORDER BY rank ASC")
            val query = T_value
            try {
                if (query == null) statement.bindNull(1) else statement.bindText(1, query)
                if (query == null) statement.bindNull(2) else statement.bindText(2, query)
                // With SELECT * the column order is not fixed in the SQL, so each index is looked
                // up by name once, before the loop. A missing column throws here, before any row
                // is read.
                val _cursorIndexOfUid = getColumnIndexOrThrow(statement, "uid")
                val _cursorIndexOfUrl = getColumnIndexOrThrow(statement, "url")
                val _cursorIndexOfIconBase64 = getColumnIndexOrThrow(statement, "icon_base64")
                val _cursorIndexOfName = getColumnIndexOrThrow(statement, "name")
                val _cursorIndexOfParentUid = getColumnIndexOrThrow(statement, "parent_uid")
                val _cursorIndexOfType = getColumnIndexOrThrow(statement, "type")
                val _cursorIndexOfLevel = getColumnIndexOrThrow(statement, "level")
                val _cursorIndexOfRank = getColumnIndexOrThrow(statement, "rank")
                val _result = mutableListOf<BookmarkNode>()
                while (statement.step()) {
                    val _item: BookmarkNode
                    _item = BookmarkNode()
                    // uid, parent_uid, type and level are read as Long and narrowed to Int, while
                    // rank stays a Long. url, icon_base64 and name turn SQL NULL into Kotlin null.
                    _item.uid = statement.getLong(_cursorIndexOfUid).toInt()
                    if (statement.isNull(_cursorIndexOfUrl)) {
                        _item.url = null
                    } else {
                        _item.url = statement.getText(_cursorIndexOfUrl)
                    }
                    if (statement.isNull(_cursorIndexOfIconBase64)) {
                        _item.iconBase64 = null
                    } else {
                        _item.iconBase64 = statement.getText(_cursorIndexOfIconBase64)
                    }
                    if (statement.isNull(_cursorIndexOfName)) {
                        _item.name = null
                    } else {
                        _item.name = statement.getText(_cursorIndexOfName)
                    }
                    _item.parentUid = statement.getLong(_cursorIndexOfParentUid).toInt()
                    _item.type = statement.getLong(_cursorIndexOfType).toInt()
                    _item.level = statement.getLong(_cursorIndexOfLevel).toInt()
                    _item.rank = statement.getLong(_cursorIndexOfRank)
                    _result.add(_item)
                }
                _result
            } finally { statement.close() }
        }
        15 -> {
            val connection = arg as SQLiteConnection
            // Uses the same column mapping as branch 14 but returns only the first row as a single
            // node, or null when no row has the url. The query has no ORDER BY, so which of
            // several rows sharing a url comes first is not fixed.
            val statement = connection.prepare("SELECT * FROM book_mark_site where url=?")
            val url = T_value
            try {
                if (url == null) statement.bindNull(1) else statement.bindText(1, url)
                val _cursorIndexOfUid = getColumnIndexOrThrow(statement, "uid")
                val _cursorIndexOfUrl = getColumnIndexOrThrow(statement, "url")
                val _cursorIndexOfIconBase64 = getColumnIndexOrThrow(statement, "icon_base64")
                val _cursorIndexOfName = getColumnIndexOrThrow(statement, "name")
                val _cursorIndexOfParentUid = getColumnIndexOrThrow(statement, "parent_uid")
                val _cursorIndexOfType = getColumnIndexOrThrow(statement, "type")
                val _cursorIndexOfLevel = getColumnIndexOrThrow(statement, "level")
                val _cursorIndexOfRank = getColumnIndexOrThrow(statement, "rank")
                val _result: BookmarkNode?
                if (statement.step()) {
                    _result = BookmarkNode()
                    _result.uid = statement.getLong(_cursorIndexOfUid).toInt()
                    if (statement.isNull(_cursorIndexOfUrl)) {
                        _result.url = null
                    } else {
                        _result.url = statement.getText(_cursorIndexOfUrl)
                    }
                    if (statement.isNull(_cursorIndexOfIconBase64)) {
                        _result.iconBase64 = null
                    } else {
                        _result.iconBase64 = statement.getText(_cursorIndexOfIconBase64)
                    }
                    if (statement.isNull(_cursorIndexOfName)) {
                        _result.name = null
                    } else {
                        _result.name = statement.getText(_cursorIndexOfName)
                    }
                    _result.parentUid = statement.getLong(_cursorIndexOfParentUid).toInt()
                    _result.type = statement.getLong(_cursorIndexOfType).toInt()
                    _result.level = statement.getLong(_cursorIndexOfLevel).toInt()
                    _result.rank = statement.getLong(_cursorIndexOfRank)
                } else {
                    _result = null
                }
                _result
            } finally {
                statement.close()
            }
        }

        16 -> {
            val connection = arg as SQLiteConnection
            // Selects history for one calendar day. time_stamp is taken as milliseconds and
            // divided by 1000 to get seconds. It is then converted to local time, formatted as
            // year-month-day with zero-padded numbers and compared with T_value as text, so
            // T_value must use the same format. Newest entries come first.
            val statement  = connection.prepare("SELECT uid, url, name, type, time_stamp FROM browser_history WHERE strftime('%Y-%m-%d', time_stamp / 1000, 'unixepoch', 'localtime') = ? ORDER BY time_stamp DESC")
            val date       = T_value
            val list       = mutableListOf<BookmarkRow>()
            try {
               if (date == null)
                   statement.bindNull(1)
                else
                   statement.bindText(1,date)
                while (statement.step()){
                    // Columns are read by their position in the SELECT. type is stored into
                    // parentUid and time_stamp into rank, so callers read the entry type and the
                    // timestamp from those fields.
                    val item = BookmarkRow()
                    item.uid = statement.getLong(0).toInt()
                    if (statement.isNull(1))
                        item.url = null
                    else
                        item.url = statement.getText(1)
                    if (statement.isNull(2))
                        item.name = null
                    else
                        item.name = statement.getText(2)
                    item.parentUid = statement.getLong(3).toInt()
                    item.rank = statement.getLong(4)
                    list.add(item)
                }
            }finally {
                statement.close()
            }
            list
        }

        17 -> {
            val connection = arg as SQLiteConnection
            // Counts home-page entries with this url; 0 means the url is not stored.
            val statement = connection.prepare("SELECT count(*) FROM main_page_site WHERE url=?")
            val url = T_value
            try {
                if (url == null) statement.bindNull(1) else statement.bindText(1, url)
                val _result = if (statement.step()) statement.getLong(0).toInt() else 0
                _result
            } finally { statement.close() }
        }
        18 -> {
            val connection = arg as SQLiteConnection
            // Deletes every home-page entry with this url.
            val statement   = connection.prepare("DELETE FROM main_page_site WHERE url=?")
            val url = T_value
            try {
                if (url == null) statement.bindNull(1) else statement.bindText(1, url)
                statement.step()
            } finally { statement.close() }
            null
        }

        19 -> {
            val _connection = arg as SQLiteConnection
            val _sql = "SELECT ua_string FROM website_manage WHERE domain=?"
            val _stmt = _connection.prepare(_sql)
            val domain = T_value
            try {
                if (domain == null) _stmt.bindNull(1) else _stmt.bindText(1, domain)
                // Returns the ua_string of the first matching row, or null both when no row exists
                // and when the stored value is NULL.
                val _result = if (_stmt.step()) {

                    if (_stmt.isNull(0)) {
                        null
                    } else {
                        _stmt.getText(0)
                    }


                } else {
                    null
                }
                _result
            } finally { _stmt.close() }
        }
        20 -> {
            val _connection = arg as SQLiteConnection
            val _sql = "SELECT is_ban_open_app_enable FROM website_manage WHERE domain=?"
            val _stmt = _connection.prepare(_sql)
            val domain = T_value
            try {
                if (domain == null) _stmt.bindNull(1) else _stmt.bindText(1, domain)
                // A non-zero value reads as true; a domain with no row reads as false.
                val _result = if (_stmt.step()) (_stmt.getLong(0).toInt() != 0)  else  false
                _result
            } finally { _stmt.close() }
        }
        21 -> {
            val _connection = arg as SQLiteConnection
            val _sql = "SELECT microphone_permission_decision FROM website_manage WHERE domain=?"
            val _stmt = _connection.prepare(_sql)
            val domain = T_value
            try {
                if (domain == null) _stmt.bindNull(1) else _stmt.bindText(1, domain)
                // Returns the stored decision as an Int, or 0 when the domain has no row, so 0
                // also stands for "no entry".
                val _result = if (_stmt.step()) _stmt.getLong(0).toInt()  else  0
                _result
            } finally { _stmt.close() }
        }

        22 -> {
            val _connection = arg as SQLiteConnection
            val _sql = "SELECT count(*) FROM website_manage WHERE domain=?"
            val _stmt = _connection.prepare(_sql)
            val domain = T_value
            try {
                if (domain == null) _stmt.bindNull(1) else _stmt.bindText(1, domain)
                // Counts settings rows for the domain; testing the result against 0 tells whether
                // the domain has per-site settings.
                val _result = if (_stmt.step()) _stmt.getLong(0).toInt()  else  0
                _result
            } finally { _stmt.close() }
        }

        23 -> {
            val _connection = arg as SQLiteConnection
            val _sql = "SELECT is_ban_pic_enable FROM website_manage WHERE domain=?"
            val _stmt = _connection.prepare(_sql)
            val domain = T_value
            try {
                if (domain == null) _stmt.bindNull(1) else _stmt.bindText(1, domain)
                // Any non-zero is_ban_pic_enable reads as true; a domain with no row reads as
                // false.
                val _result = if (_stmt.step()) (_stmt.getLong(0).toInt() != 0)  else  false
                _result
            } finally { _stmt.close() }
        }

        24 -> {
            val _connection = arg as SQLiteConnection
            val _sql = "SELECT is_enable FROM website_manage WHERE domain=?"
            val _stmt = _connection.prepare(_sql)
            val domain = T_value
            try {
                if (domain == null) _stmt.bindNull(1) else _stmt.bindText(1, domain)
                // Any non-zero is_enable reads as true; a domain with no row reads as false.
                val _result = if (_stmt.step()) (_stmt.getLong(0).toInt() != 0)  else  false
                _result
            } finally { _stmt.close() }
        }

        25 -> {
            val _connection = arg as SQLiteConnection
            // Loads every settings row for the domain into WebsitePermissions objects; the list is
            // empty when none match.
            val _sql = "SELECT * FROM website_manage WHERE domain=?"
            val _stmt = _connection.prepare(_sql)
            val domain = T_value
            try {
                if (domain == null) _stmt.bindNull(1) else _stmt.bindText(1, domain)
                val _cursorIndexOfUid = getColumnIndexOrThrow(_stmt, "uid")
                val _cursorIndexOfDomain = getColumnIndexOrThrow(_stmt, "domain")
                val _cursorIndexOfNotifications = getColumnIndexOrThrow(_stmt, "is_enable")
                val _cursorIndexOfIsUaEnable = getColumnIndexOrThrow(_stmt, "is_ua_enable")
                val _cursorIndexOfLabel = getColumnIndexOrThrow(_stmt, "ua_string")
                val _cursorIndexOfSensors = getColumnIndexOrThrow(_stmt, "is_desktop_ua_enable")
                val _cursorIndexOfStorage = getColumnIndexOrThrow(_stmt, "is_ban_js_enable")
                val _cursorIndexOfJavascript = getColumnIndexOrThrow(_stmt, "is_ban_pic_enable")
                val _cursorIndexOfPopups = getColumnIndexOrThrow(_stmt, "is_ban_open_link_enable")
                val _cursorIndexOfAutoplay = getColumnIndexOrThrow(_stmt, "is_ban_open_app_enable")
                val _cursorIndexOfDownloads = getColumnIndexOrThrow(_stmt, "is_refresh_mode_enable")
                val _cursorIndexOfCamera = getColumnIndexOrThrow(_stmt, "camera_permission_decision")
                val _cursorIndexOfMicrophone = getColumnIndexOrThrow(_stmt, "microphone_permission_decision")
                val _cursorIndexOfLocation = getColumnIndexOrThrow(_stmt, "location_permission_decision")
                val _result = mutableListOf<WebsitePermissions>()
                while (_stmt.step()) {
                    val _item: WebsitePermissions
                    _item = WebsitePermissions()
                    // Field names do not match column names, and the mapping is as follows.
                    // notifications takes is_enable, clipboard takes is_ua_enable, label takes
                    // ua_string, sensors takes is_desktop_ua_enable and storage takes
                    // is_ban_js_enable. javascript takes is_ban_pic_enable, popups takes
                    // is_ban_open_link_enable, autoplay takes is_ban_open_app_enable and downloads
                    // takes is_refresh_mode_enable. Each flag column becomes true for any non-zero
                    // value.
                    _item.id = _stmt.getLong(_cursorIndexOfUid).toInt()
                    if (_stmt.isNull(_cursorIndexOfDomain)) {
                        _item.domain = null
                    } else {
                        _item.domain = _stmt.getText(_cursorIndexOfDomain)
                    }
                    _item.notifications = (_stmt.getLong(_cursorIndexOfNotifications).toInt() != 0)
                    _item.clipboard = (_stmt.getLong(_cursorIndexOfIsUaEnable).toInt() != 0)
                    if (_stmt.isNull(_cursorIndexOfLabel)) {
                        _item.label = null
                    } else {
                        _item.label = _stmt.getText(_cursorIndexOfLabel)
                    }
                    _item.sensors = (_stmt.getLong(_cursorIndexOfSensors).toInt() != 0)
                    _item.storage = (_stmt.getLong(_cursorIndexOfStorage).toInt() != 0)
                    _item.javascript = (_stmt.getLong(_cursorIndexOfJavascript).toInt() != 0)
                    _item.popups = (_stmt.getLong(_cursorIndexOfPopups).toInt() != 0)
                    _item.autoplay = (_stmt.getLong(_cursorIndexOfAutoplay).toInt() != 0)
                    _item.downloads = (_stmt.getLong(_cursorIndexOfDownloads).toInt() != 0)
                    // The three permission decisions are copied as plain Ints with no conversion.
                    _item.cameraDecision = _stmt.getLong(_cursorIndexOfCamera).toInt()
                    _item.microphoneDecision = _stmt.getLong(_cursorIndexOfMicrophone).toInt()
                    _item.locationDecision = _stmt.getLong(_cursorIndexOfLocation).toInt()
                    _result.add(_item)
                }
                _result
            } finally { _stmt.close() }
        }
        26 -> {
            val _connection = arg as SQLiteConnection
            val _sql = "SELECT location_permission_decision FROM website_manage WHERE domain=?"
            val _stmt = _connection.prepare(_sql)
            val domain = T_value
            try {
                if (domain == null) _stmt.bindNull(1) else _stmt.bindText(1, domain)
                // Returns the location decision, or 0 when the domain has no row.
                val _result = if (_stmt.step()) _stmt.getLong(0).toInt()  else  0
                _result
            } finally { _stmt.close() }
        }
        // 是否启用自动刷新
        27->{
            val _connection = arg as SQLiteConnection
            val _sql = "SELECT is_refresh_mode_enable FROM website_manage WHERE domain=?"
            val _stmt = _connection.prepare(_sql)
            val domain = T_value
            try {
                if (domain == null) _stmt.bindNull(1) else _stmt.bindText(1, domain)
                // A non-zero value is true; a domain without a row gives false.
                val _result = if (_stmt.step()) (_stmt.getLong(0).toInt() != 0)  else  false
                _result
            } finally { _stmt.close() }
        }
        28 -> {
            val _connection = arg as SQLiteConnection
            val _sql = "SELECT is_ban_open_link_enable FROM website_manage WHERE domain=?"
            val _stmt = _connection.prepare(_sql)
            val domain = T_value
            try {
                if (domain == null) _stmt.bindNull(1) else _stmt.bindText(1, domain)
                // Any non-zero is_ban_open_link_enable reads as true; a missing domain reads as
                // false.
                val _result = if (_stmt.step()) (_stmt.getLong(0).toInt() != 0)  else  false
                _result
            } finally { _stmt.close() }
        }
        else -> {
            // This branch serves every selector not listed above, including negatives and values
            // past 28, and reads the is_ban_js_enable flag as true for any non-zero value.
            val _connection = arg as SQLiteConnection
            val _sql = "SELECT is_ban_js_enable FROM website_manage WHERE domain=?"
            val _stmt = _connection.prepare(_sql)
            val domain = T_value
            try {
                if (domain == null) _stmt.bindNull(1) else _stmt.bindText(1, domain)
                val _result = if (_stmt.step()) (_stmt.getLong(0).toInt() != 0)  else  false
                _result
            } finally { _stmt.close() }
        }


    }
}
