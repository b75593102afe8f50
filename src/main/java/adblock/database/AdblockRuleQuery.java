/*
 * Looks up ad-block rules of type 1 that apply to one request, given its domain, path, domain
 * restriction and third-party flag. The constructor stores the request values, and invoke runs one
 * SQL union on the connection it is handed. Exception rules come first with priority 1. Blocking
 * rules follow with priority 2, minus any whose content is shadowed by an exception rule. Each row
 * is copied into a ScriptRecord, and the list is returned after the statement is closed.
 */
package adblock.database;

import functions.ConnectionAction;

import app.model.ScriptRecord;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class AdblockRuleQuery implements ConnectionAction {
    /**
     * Request host, bound to parameters 1, 2, 7 and 8, both for an exact match against a rule's
     * domain and as the text tested against a LIKE pattern built from that domain.
     */
    public final String domain;

    /**
     * Bound as 1 or 0. When false, only rules with is_third_party = 0 pass; when true, third-party
     * rules pass as well.
     */
    public final boolean thirdParty;

    /**
     * Request path, matched the same way as domain: exact, by LIKE, or by any rule whose
     * path_pattern is '*'. When null, the equality and LIKE tests yield NULL, so only '*' rules
     * match.
     */
    public final String path;

    /**
     * Compared only for equality. Rules with an empty domain_restrictions always pass this test,
     * and a null value leaves only those rules.
     */
    public final String domainRestrictions;

    public AdblockRuleQuery(String domain, String path, String domainRestrictions, boolean thirdParty) {
        this.domain = domain;
        this.thirdParty = thirdParty;
        this.path = path;
        this.domainRestrictions = domainRestrictions;
    }

    @Override
    public final Object invoke(Object _connection) {
        SQLiteConnection _connection2 = (SQLiteConnection) _connection;
        // Each * in a rule's domain or path becomes %, and the result is wrapped in % on both
        // sides, so rule domain 'ads.*.net' becomes '%ads.%.net%' and matches 'cdn.ads.x.net'.
        // SQLite LIKE ignores ASCII case. An empty rule domain matches any request, even a null
        // one. The NOT EXISTS drops a blocking rule when any type-1 exception rule has the same
        // content, whatever that exception's domain or path.
        final String _sql = "SELECT `id`, `list_id`, `rule_type`, `content`, `domain`, `is_exception`, `is_third_party`, `path_pattern`, `is_script`, `domain_restrictions`, `has_wildcard`, `selector`, `attribute`, `value` FROM (SELECT r.*, 1 as priority FROM adblock_rules r WHERE r.rule_type = 1 AND r.is_exception = 1 AND (r.domain = ?      OR ? LIKE '%' || replace(r.domain, '*', '%') || '%'      OR r.domain ='')AND (r.is_third_party = 0 OR ? = 1) AND (r.path_pattern = ?      OR ? LIKE '%' || replace(r.path_pattern, '*', '%') || '%'      OR r.path_pattern = '*') AND (r.domain_restrictions = ''      OR r.domain_restrictions = ?) UNION ALL SELECT r.*, 2 as priority FROM adblock_rules r WHERE r.rule_type = 1 AND r.is_exception = 0 AND (r.domain = ?      OR ? LIKE '%' || replace(r.domain, '*', '%') || '%'      OR r.domain ='')AND (r.is_third_party = 0 OR ? = 1) AND (r.path_pattern = ?      OR ? LIKE '%' || replace(r.path_pattern, '*', '%') || '%'      OR r.path_pattern = '*') AND (r.domain_restrictions = ''      OR r.domain_restrictions = ?) AND NOT EXISTS (    SELECT 1 FROM adblock_rules e     WHERE e.content = r.content     AND e.is_exception = 1     AND e.rule_type = 1 )ORDER BY priority)";
        SQLiteStatement _stmt = _connection2.prepare(_sql);
        List<ScriptRecord> _result;
        try {
            // Arguments 1-6 belong to the exception half of the union, 7-12 repeat them for the blocking half.
            if (this.domain == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1, this.domain);
            }
            if (this.domain == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindText(2, this.domain);
            }
            _stmt.bindLong(3, this.thirdParty ? 1 : 0);
            if (this.path == null) {
                _stmt.bindNull(4);
            } else {
                _stmt.bindText(4, this.path);
            }
            if (this.path == null) {
                _stmt.bindNull(5);
            } else {
                _stmt.bindText(5, this.path);
            }
            if (this.domainRestrictions == null) {
                _stmt.bindNull(6);
            } else {
                _stmt.bindText(6, this.domainRestrictions);
            }
            if (this.domain == null) {
                _stmt.bindNull(7);
            } else {
                _stmt.bindText(7, this.domain);
            }
            if (this.domain == null) {
                _stmt.bindNull(8);
            } else {
                _stmt.bindText(8, this.domain);
            }
            _stmt.bindLong(9, this.thirdParty ? 1 : 0);
            if (this.path == null) {
                _stmt.bindNull(10);
            } else {
                _stmt.bindText(10, this.path);
            }
            if (this.path == null) {
                _stmt.bindNull(11);
            } else {
                _stmt.bindText(11, this.path);
            }
            if (this.domainRestrictions == null) {
                _stmt.bindNull(12);
            } else {
                _stmt.bindText(12, this.domainRestrictions);
            }
            // Column positions are resolved by name once, before stepping, so a missing column
            // throws before any row is read.
            int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _cursorIndexOfListId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "list_id");
            int _cursorIndexOfRuleType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rule_type");
            int _cursorIndexOfContent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "content");
            int _cursorIndexOfDomain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "domain");
            int _cursorIndexOfIsException = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_exception");
            int _cursorIndexOfIsThirdParty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_third_party");
            int _cursorIndexOfPathPattern = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path_pattern");
            int _cursorIndexOfIsScript = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_script");
            int _cursorIndexOfDomainRestrictions = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "domain_restrictions");
            int _cursorIndexOfHasWildcard = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "has_wildcard");
            int _cursorIndexOfSelector = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selector");
            int _cursorIndexOfAttribute = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "attribute");
            int _cursorIndexOfValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "value");
            _result = new ArrayList<>();
            // Each step yields one rule row. With no rows the method returns an empty list, not
            // null.
            while (_stmt.step()) {
                // Rule columns land in ScriptRecord fields with unrelated names: id to createTime,
                // list_id to updateTime, rule_type to state, content to title, domain to version,
                // is_exception to enabled, and so on below. Any caller reading the result must use
                // this same mapping.
                ScriptRecord _item = new ScriptRecord();
                _item.createTime = _stmt.getLong(_cursorIndexOfId);
                _item.updateTime = _stmt.getLong(_cursorIndexOfListId);
                _item.state = (int) _stmt.getLong(_cursorIndexOfRuleType);
                if (_stmt.isNull(_cursorIndexOfContent)) {
                    _item.title = null;
                } else {
                    _item.title = _stmt.getText(_cursorIndexOfContent);
                }
                if (_stmt.isNull(_cursorIndexOfDomain)) {
                    _item.version = null;
                } else {
                    _item.version = _stmt.getText(_cursorIndexOfDomain);
                }
                // Integer flag columns become booleans, so any nonzero value reads as true.
                _item.enabled = ((int) _stmt.getLong(_cursorIndexOfIsException)) != 0;
                _item.noFrames = ((int) _stmt.getLong(_cursorIndexOfIsThirdParty)) != 0;
                if (_stmt.isNull(_cursorIndexOfPathPattern)) {
                    _item.matchPattern = null;
                } else {
                    _item.matchPattern = _stmt.getText(_cursorIndexOfPathPattern);
                }
                _item.runAtStart = ((int) _stmt.getLong(_cursorIndexOfIsScript)) != 0;
                if (_stmt.isNull(_cursorIndexOfDomainRestrictions)) {
                    _item.excludePattern = null;
                } else {
                    _item.excludePattern = _stmt.getText(_cursorIndexOfDomainRestrictions);
                }
                _item.grantAll = ((int) _stmt.getLong(_cursorIndexOfHasWildcard)) != 0;
                if (_stmt.isNull(_cursorIndexOfSelector)) {
                    _item.namespace = null;
                } else {
                    _item.namespace = _stmt.getText(_cursorIndexOfSelector);
                }
                if (_stmt.isNull(_cursorIndexOfAttribute)) {
                    _item.downloadUrl = null;
                } else {
                    _item.downloadUrl = _stmt.getText(_cursorIndexOfAttribute);
                }
                if (_stmt.isNull(_cursorIndexOfValue)) {
                    _item.description = null;
                } else {
                    _item.description = _stmt.getText(_cursorIndexOfValue);
                }
                _result.add(_item);
            }
        } catch (Throwable th) {
            _stmt.close();
            throw th;
        }
        _stmt.close();
        return _result;
    }
}
