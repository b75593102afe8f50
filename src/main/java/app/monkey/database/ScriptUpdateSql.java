/*
 * Overwrites the stored fields of one script row, matched by name and namespace, with the values
 * captured at construction. invoke copies the fields into locals, prepares a single UPDATE on the
 * given SQLiteConnection, binds the thirteen placeholders in order with NULL for null strings,
 * steps once and closes the statement in a finally block. It always returns null, so callers get
 * no count of changed rows.
 */
package app.monkey.database;

import functions.ConnectionAction;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class ScriptUpdateSql implements ConnectionAction {

    public final boolean enabled;

    public final String content;

    public final String version;

    public final int unwrap;

    public final String runAt;

    public final String icon;

    public final String installUrl;

    public final String updateUrl;

    public final String description;

    public final String downloadUrl;

    public final String scriptName;

    public final String namespace;

    /**
     * Parameters come in a different order from the SQL columns, with unwrap first and enabled
     * last; callers must keep this order, since most are Strings and a swap would still compile.
     */
    public ScriptUpdateSql(int unwrap, String content, String version, String runAt, String icon, String installUrl, String updateUrl, String description, String downloadUrl, String scriptName, String namespace, boolean enabled) {
        this.enabled = enabled;
        this.content = content;
        this.version = version;
        this.unwrap = unwrap;
        this.runAt = runAt;
        this.icon = icon;
        this.installUrl = installUrl;
        this.updateUrl = updateUrl;
        this.description = description;
        this.downloadUrl = downloadUrl;
        this.scriptName = scriptName;
        this.namespace = namespace;
    }

    @Override
    public final Object invoke(Object connection) {
        boolean state = enabled;
        int intState = state ? 1 :0;
        int unwrap = this.unwrap;
        String content = this.content;
        String version = this.version;
        String runAt = this.runAt;
        String icon = this.icon;
        String url = this.installUrl;
        String updateUrl = this.updateUrl;
        String description = this.description;
        String downloadUrl = this.downloadUrl;
        String name = this.scriptName;
        String namespace = this.namespace;
        SQLiteConnection sqlConn = (SQLiteConnection) connection;
        // Placeholders are bound by position, so any edit to this column list must shift the bind
        // indexes below to match; placeholders 7 and 8 both take installUrl, and updateurl is 9.
        String sql = "UPDATE script SET enabled=?,content=?,version=?,unwrap=?,runAt=?,icon=?,installurl=?,installurl=?,updateurl=?,description=?,downloadurl=? where name=? And namespace=?";
        SQLiteStatement statement = sqlConn.prepare(sql);
        try {
            statement.bindLong(1,  intState);

            if ( content == null ) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, content);
            }

            if ( version == null ) {
                statement.bindNull(3);
            } else {
                statement.bindText(3, version);
            }

            // unwrap is an int and is bound directly, with no null case.
            statement.bindLong(4, unwrap);

            if(runAt == null) {
                statement.bindNull(5);
            } else {
                statement.bindText(5, runAt);
            }

            if(icon == null) {
                statement.bindNull(6);
            } else {
                statement.bindText(6, icon);
            }

            if (url == null) {
                statement.bindNull(7);
            } else {
                statement.bindText(7, url);
            }

            if(url == null) {
                statement.bindNull(8);
            } else {
                statement.bindText(8, url);
            }

            if(updateUrl == null) {
                statement.bindNull(9);
            } else {
                statement.bindText(9, updateUrl);
            }

            if(description == null) {
                statement.bindNull(10);
            } else {
                statement.bindText(10, description);
            }

            if(downloadUrl == null) {
                statement.bindNull(11);
            } else {
                statement.bindText(11, downloadUrl);
            }


            // The last two placeholders are the WHERE keys; a null name or namespace binds NULL,
            // and since NULL never compares equal in SQL, such an update changes no row.
            if(name == null){
                statement.bindNull(12);
            } else{
                statement.bindText(12, name);
            }

            if(namespace == null){
                statement.bindNull(13);
            } else{
                statement.bindText(13, namespace);
            }

            // One step executes the UPDATE; when no row matches, nothing changes and no error is
            // raised.
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
