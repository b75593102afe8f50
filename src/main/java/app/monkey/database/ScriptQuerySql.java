/*
 * Runs one of three SQL statements on a SQLiteConnection, chosen by the operation code given at
 * construction and fed from the same three stored values. Code 0 selects the script row matching
 * name, namespace and enabled flag and maps it to a ScriptEntity. Code 1 sets the enabled flag of
 * a script row. Any other code updates website_manage, reading scriptName as the user-agent string
 * and namespace as the domain. Each branch prepares its own statement, binds NULL for null strings
 * and closes the statement in a finally block, so it is released even when binding or stepping
 * throws.
 */
package app.monkey.database;

import functions.ConnectionAction;
import entity.ScriptEntity;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class ScriptQuerySql implements ConnectionAction{

    /**
     * Selects the statement in invoke: 0 runs the query, 1 runs the enabled update, and any other
     * value runs the website_manage update.
     */
    public final int operation;

    /**
     * Bound as 1 or 0 in every branch: as the filter value for the query, as the new enabled value
     * for code 1, and as is_ua_enable otherwise.
     */
    public final boolean enabled;

    /**
     * Script name for codes 0 and 1; for other codes it holds the user-agent string written to
     * ua_string.
     */
    public final String scriptName;

    /**
     * Script namespace for codes 0 and 1; for other codes it is the domain matched in the WHERE
     * clause.
     */
    public final String namespace;

    public ScriptQuerySql(String name, String namespace, boolean enabled, int type) {

        operation = type;
        this.enabled = enabled;
        scriptName = name;
        this.namespace = namespace;
    }

    /**
     * Shorthand for operation 0, so an instance built this way always runs the SELECT and returns
     * a ScriptEntity or null.
     */
    public ScriptQuerySql(String name, String namespace, boolean enabled) {

        operation = 0;
        scriptName = name;
        this.namespace = namespace;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object connection) {

        // Case order in the source does not matter: Java matches by value, so 0 reaches the query
        // branch even though default is written before it.
        switch (operation) {

            case 1: {
                boolean enabled = this.enabled;

                int value = enabled ? 1 : 0;
                String sql = "UPDATE script set enabled=? WHERE name=? AND namespace=?";
                SQLiteStatement statement = ((SQLiteConnection) connection).prepare(sql);

                try {
                    // Placeholders are numbered from 1; the enabled value goes first, then name
                    // and namespace for the WHERE clause.
                    statement.bindLong(1, value);

                    String scriptName = this.scriptName;

                    if ( scriptName == null ) {
                        statement.bindNull(2);
                    }
                    else {
                        statement.bindText(2, scriptName);
                    }

                    String namespace = this.namespace;

                    if (namespace == null ) {
                        statement.bindNull(3);
                    }  else {
                        statement.bindText(3, namespace);
                    }

                    // A single step runs the UPDATE; if no row matches, nothing changes and invoke
                    // still returns null.
                    statement.step();

                }finally {
                    statement.close();
                }
            }

            break;

            default: {

                boolean enabled = this.enabled;

                int state = enabled ? 1 : 0;

                // For example, operation 2 with enabled true, scriptName u and namespace d sets
                // is_ua_enable=1 and ua_string=u on rows whose domain is d.
                String sql = "UPDATE website_manage SET is_ua_enable=?,ua_string=? where domain=?";
                SQLiteStatement statement = ((SQLiteConnection) connection).prepare(sql);

                try {
                    statement.bindLong(1, state);

                    String userAgent = this.scriptName;

                    if ( userAgent == null ) {
                        statement.bindNull(2);
                    }
                    else {
                        statement.bindText(2, userAgent);
                    }

                    String domain = this.namespace;

                    if (domain == null ) {
                        statement.bindNull(3);
                    }  else {
                        statement.bindText(3, domain);
                    }

                    statement.step();

                }finally {
                    statement.close();
                }
            }

            break;

            case 0: {

                String name = this.scriptName;

                String namespace = this.namespace;

                // The enabled flag is part of the filter, so a lookup with enabled true finds only
                // rows stored with enabled=1 and misses a disabled row with the same name and
                // namespace.
                int state = enabled ? 1 : 0;

                String sql = "SELECT * FROM script WHERE name=? And namespace=? And enabled=?";

                SQLiteStatement statement = ((SQLiteConnection) connection).prepare(sql);

                try {

                    boolean r = true;

                    if ( name == null ) {
                        statement.bindNull(1);
                    }
                    else {
                        statement.bindText(1, name);
                    }

                    if ( namespace == null ) {
                        statement.bindNull(2);
                    }
                    else {
                        statement.bindText(2, namespace);
                    }

                    statement.bindLong(3, state);

                    // Column positions are resolved by name before stepping, since SELECT * fixes
                    // no order here; getColumnIndexOrThrow throws if the result lacks any of these
                    // thirteen columns.
                    int columnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uid");
                    int columnIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                    int columnIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "namespace");

                    int columnIndex4 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "description");
                    int columnIndex5 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "downloadurl");
                    int columnIndex6 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updateurl");

                    int columnIndex7 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "installurl");
                    int columnIndex8 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "icon");
                    int columnIndex9 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "runat");

                    int columnIndex10 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "unwrap");
                    int columnIndex11 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "version");
                    int columnIndex12 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "content");

                    int columnIndex13 = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "enabled");
                    ScriptEntity entity = null;
                    String string = null;
                    String string2 = null;

                    String string3 = null;
                    String string4 = null;
                    String string5 = null;

                    String string6 = null;
                    String text = null;
                    String string7 = null;

                    String string8 = null;

                    // Only the first matching row is read; if the query yields none, entity stays
                    // null and that null is returned.
                    if(statement.step()) {
                        if(statement.isNull(columnIndex2)) {
                            string = null;
                        } else{
                            string = statement.getText(columnIndex2);
                        }

                        String string11;
                        if(statement.isNull(columnIndex3)) {
                            string11 = null;
                        }else{
                            string11 = statement.getText(columnIndex3);
                        }

                        if( statement.isNull(columnIndex4)) {
                            string2 = null;
                        }else{
                            string2 = statement.getText(columnIndex4);
                        }

                        String string10 = string2;

                        if( statement.isNull(columnIndex5) ) {
                            string3 = null;
                        }  else{
                            string3 = statement.getText(columnIndex5);
                        }

                        String string12 = string3;

                        if( statement.isNull(columnIndex6) ) {
                            string4 = null;
                        } else{
                            string4 = statement.getText(columnIndex6);
                        }

                        String string13 = string4;

                        if( statement.isNull(columnIndex7)) {
                            string5 = null;
                        }  else{
                            string5 = statement.getText(columnIndex7);
                        }

                        String string14 = string5;

                        if(statement.isNull(columnIndex8)){
                            string6 = null;
                        }else{
                            string6 = statement.getText(columnIndex8);
                        }

                        String string15 = string6;

                        if(statement.isNull(columnIndex9)){
                            text = null;
                        }else{
                            text =  statement.getText(columnIndex9);
                        }

                        String string16 = text;

                        // unwrap and enabled are read with getLong without a null check; SQLite
                        // reports NULL as 0 there, so a NULL unwrap becomes 0 and a NULL enabled
                        // becomes false.
                        int i = (int) statement.getLong(columnIndex10);

                        if( statement.isNull(columnIndex11) ) {
                            string7 = null;
                        } else{
                            string7 = statement.getText(columnIndex11);
                        }

                        String string17 = string7;

                        if( statement.isNull(columnIndex12) ) {
                            string8 = null;
                        } else{
                            string8 = statement.getText(columnIndex12);
                        }

                        String string18 = string8;

                        // r starts true and turns false only for a stored 0, so any nonzero value,
                        // such as 2, maps to true.
                        if( ((int)statement.getLong(columnIndex13)) == 0 ) {

                            r = false;
                        }
                        String string19 = string18;
                        // ScriptEntity takes unwrap first and content just before the flag, an
                        // order unlike the column reads above; uid is not a constructor argument
                        // and is assigned right after.
                        ScriptEntity entity2 = new ScriptEntity(i, string, string11, string10, string12, string13, string14, string15, string16, string17, string19, r);
                        entity2.uid = (int)statement.getLong(columnIndex);

                        entity = entity2;
                    }

                    return entity;
                } finally {
                    statement.close();
                }
            }

        }

        // Reached after code 1 and the default branch break out of the switch, so both update
        // branches return null.
        return null;
        }
    }
