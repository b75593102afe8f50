/*
 * Runs one Room connection action, chosen by classId, against the SQLite connection passed to
 * invoke. classId 0 queries adblock_rules for rules that apply to domain and returns them as a
 * list of ScriptRecord. 1 through 7 and any other value each update one boolean column of
 * website_manage for rows whose domain equals domain and return null. flag feeds the third-party
 * filter of the query or the value the updates write. Every branch prepares its own statement and
 * closes it in a finally block, so nothing stays open between calls.
 */
package adblock.database;

import app.model.ScriptRecord;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;

import functions.ConnectionAction;

public final class WebsiteRuleAction implements ConnectionAction {
    // Selects which statement invoke() runs.
    public final int classId;
    /**
     * Read by every branch: in the query, true admits third-party rules; in the updates, it is the
     * value written as 1 or 0.
     */
    public final boolean flag;
    /**
     * Bound wherever the SQL has a domain placeholder; when null, the update branches match no
     * rows because `domain = NULL` is never true in SQL.
     */
    public final String domain;

    /**
     * Argument order is classId, domain, flag.
     */
    public WebsiteRuleAction(int i, String str, boolean z) {
        this.classId = i;
        this.flag = z;
        this.domain = str;
    }

    /**
     * classId is fixed at 0, so this form always runs the rule query.
     */
    public WebsiteRuleAction(String str, boolean z) {
        this.classId = 0;
        this.domain = str;
        this.flag = z;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0: {
                boolean flag = this.flag;
                String domain = this.domain;
                SQLiteConnection connection = (SQLiteConnection) obj;
                // Keeps only non-exception rules of rule_type 1 whose path_pattern is '*'. The
                // domain test passes on an exact match or on a LIKE match where each '*' in the
                // stored domain becomes '%': a stored '*.ads' turns into '%.ads' and matches
                // 'img.ads'. Third-party rules pass only when the third placeholder is 1. NOT
                // EXISTS drops any rule whose content equals that of an exception rule of
                // rule_type 1, whatever that exception's domain.
                String sql = "SELECT r.* FROM adblock_rules r WHERE r.rule_type = 1 AND r.is_exception = 0 AND r.path_pattern = '*' AND (r.domain = ? OR ? LIKE replace(r.domain, \'*\', \'%\'))AND (r.is_third_party = 0 OR ? = 1) AND NOT EXISTS (    SELECT 1 FROM adblock_rules e     WHERE e.content = r.content     AND e.is_exception = 1     AND e.rule_type = 1 )";
                SQLiteStatement statement = connection.prepare(sql);
                try {
                    // domain fills both the exact-match slot and the LIKE slot; with null, both
                    // tests yield NULL and no rule passes.
                    if (domain == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindText(1, domain);
                    }
                    if (domain == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindText(2, domain);
                    }
                    statement.bindLong(3, flag ? 1L : 0L);
                    // Column positions are looked up by name once, before stepping;
                    // getColumnIndexOrThrow throws if the result lacks any of these columns.
                    int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                    int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_id");
                    int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "rule_type");
                    int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content");
                    int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "domain");
                    int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_exception");
                    int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_third_party");
                    int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "path_pattern");
                    int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "is_script");
                    int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "domain_restrictions");
                    int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "has_wildcard");
                    int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "selector");
                    int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "attribute");
                    int columnIndexOrThrow14 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "value");
                    ArrayList arrayList = new ArrayList();
                    // step advances one row per call and returns false after the last, ending the
                    // loop.
                    while (statement.step()) {
                        // Each row yields a new ScriptRecord, filled by the column-to-field pairs
                        // below, for example id into createTime and list_id into updateTime.
                        ScriptRecord scriptRecord = new ScriptRecord();
                        scriptRecord.createTime = statement.getLong(columnIndexOrThrow);
                        scriptRecord.updateTime = statement.getLong(columnIndexOrThrow2);
                        // rule_type is read as a long and narrowed to int.
                        scriptRecord.state = (int) statement.getLong(columnIndexOrThrow3);
                        // Nullable text columns are checked with isNull first, so a NULL cell
                        // becomes a Java null.
                        scriptRecord.title = statement.isNull(columnIndexOrThrow4) ? null : statement.getText(columnIndexOrThrow4);
                        scriptRecord.version = statement.isNull(columnIndexOrThrow5) ? null : statement.getText(columnIndexOrThrow5);
                        // Integer flag columns become booleans: any nonzero value is true.
                        scriptRecord.enabled = ((int) statement.getLong(columnIndexOrThrow6)) != 0;
                        scriptRecord.noFrames = ((int) statement.getLong(columnIndexOrThrow7)) != 0;
                        scriptRecord.matchPattern = statement.isNull(columnIndexOrThrow8) ? null : statement.getText(columnIndexOrThrow8);
                        scriptRecord.runAtStart = ((int) statement.getLong(columnIndexOrThrow9)) != 0;
                        scriptRecord.excludePattern = statement.isNull(columnIndexOrThrow10) ? null : statement.getText(columnIndexOrThrow10);
                        scriptRecord.grantAll = ((int) statement.getLong(columnIndexOrThrow11)) != 0;
                        scriptRecord.namespace = statement.isNull(columnIndexOrThrow12) ? null : statement.getText(columnIndexOrThrow12);
                        scriptRecord.downloadUrl = statement.isNull(columnIndexOrThrow13) ? null : statement.getText(columnIndexOrThrow13);
                        scriptRecord.description = statement.isNull(columnIndexOrThrow14) ? null : statement.getText(columnIndexOrThrow14);
                        arrayList.add(scriptRecord);
                    }
                    // When no row matches, the result is an empty list.
                    return arrayList;
                } finally {
                    // Closing in finally releases the statement even when binding, column lookup
                    // or stepping throws.
                    statement.close();
                }
            }
            // Cases 1 through 7 and the default share one shape: write flag as 1 or 0 into a
            // single website_manage column for every row with this domain, then return null.
            case 1: {
                String domain = this.domain;
                boolean flag = this.flag;
                SQLiteConnection connection = (SQLiteConnection) obj;
                SQLiteStatement statement = connection.prepare("UPDATE website_manage SET is_refresh_mode_enable=? where domain=?");
                try {
                    // The flag is written as 1 or 0, the same integer encoding case 0 reads back
                    // as booleans.
                    long flagValue = flag ? 1L : 0L;
                    statement.bindLong(1, flagValue);
                    if (domain == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindText(2, domain);
                    }
                    // step runs the UPDATE once; how many rows changed is not passed back, since
                    // the branch returns null.
                    statement.step();
                    return null;
                } finally {
                    statement.close();
                }
            }
            case 2: {
                String domain = this.domain;
                boolean flag = this.flag;
                SQLiteConnection connection = (SQLiteConnection) obj;
                SQLiteStatement statement = connection.prepare("UPDATE website_manage SET is_ban_js_enable=? where domain=?");
                try {
                    long flagValue = flag ? 1L : 0L;
                    statement.bindLong(1, flagValue);
                    if (domain == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindText(2, domain);
                    }
                    statement.step();
                    return null;
                } finally {
                    statement.close();
                }
            }
            case 3: {
                String domain = this.domain;
                boolean flag = this.flag;
                SQLiteConnection connection = (SQLiteConnection) obj;
                SQLiteStatement statement = connection.prepare("UPDATE website_manage SET is_ban_open_app_enable=? where domain=?");
                try {
                    long flagValue = flag ? 1L : 0L;
                    statement.bindLong(1, flagValue);
                    if (domain == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindText(2, domain);
                    }
                    statement.step();
                    return null;
                } finally {
                    statement.close();
                }
            }
            case 4: {
                String domain = this.domain;
                boolean flag = this.flag;
                SQLiteConnection connection = (SQLiteConnection) obj;
                SQLiteStatement statement = connection.prepare("UPDATE website_manage SET is_ban_pic_enable=? where domain=?");
                try {
                    long flagValue = flag ? 1L : 0L;
                    statement.bindLong(1, flagValue);
                    if (domain == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindText(2, domain);
                    }
                    statement.step();
                    return null;
                } finally {
                    statement.close();
                }
            }
            case 5: {
                String domain = this.domain;
                boolean flag = this.flag;
                SQLiteConnection connection = (SQLiteConnection) obj;
                SQLiteStatement statement = connection.prepare("UPDATE website_manage SET is_ua_enable=? where domain=?");
                try {
                    long flagValue = flag ? 1L : 0L;
                    statement.bindLong(1, flagValue);
                    if (domain == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindText(2, domain);
                    }
                    statement.step();
                    return null;
                } finally {
                    statement.close();
                }
            }
            case 6: {
                String domain = this.domain;
                boolean flag = this.flag;
                SQLiteConnection connection = (SQLiteConnection) obj;
                SQLiteStatement statement = connection.prepare("UPDATE website_manage SET is_enable=? where domain=?");
                try {
                    long flagValue = flag ? 1L : 0L;
                    statement.bindLong(1, flagValue);
                    if (domain == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindText(2, domain);
                    }
                    statement.step();
                    return null;
                } finally {
                    statement.close();
                }
            }
            case 7: {
                String domain = this.domain;
                boolean flag = this.flag;
                SQLiteConnection connection = (SQLiteConnection) obj;
                SQLiteStatement statement = connection.prepare("UPDATE website_manage SET is_desktop_ua_enable=? where domain=?");
                try {
                    long flagValue = flag ? 1L : 0L;
                    statement.bindLong(1, flagValue);
                    if (domain == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindText(2, domain);
                    }
                    statement.step();
                    return null;
                } finally {
                    statement.close();
                }
            }
            // Any classId outside 0 to 7, negatives included, lands here and updates
            // is_ban_open_link_enable.
            default: {
                String domain = this.domain;
                boolean flag = this.flag;
                SQLiteConnection connection = (SQLiteConnection) obj;
                SQLiteStatement statement = connection.prepare("UPDATE website_manage SET is_ban_open_link_enable=? where domain=?");
                try {
                    long flagValue = flag ? 1L : 0L;
                    statement.bindLong(1, flagValue);
                    if (domain == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindText(2, domain);
                    }
                    statement.step();
                    return null;
                } finally {
                    statement.close();
                }
            }
        }
    }
}
