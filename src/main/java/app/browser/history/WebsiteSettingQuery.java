/*
 * Reads one per-domain setting from the website_manage table through a supplied SQLite connection,
 * with kind choosing the column: 0 reads camera_permission_decision as an Integer, 1 reads
 * is_desktop_ua_enable and any other value reads is_ua_enable, both as a Boolean. Each branch
 * prepares its statement, binds the domain, reads at most the first row and closes the statement
 * in a finally block.
 */
package app.browser.history;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import functions.ConnectionAction;

public final class WebsiteSettingQuery implements ConnectionAction {
    public final int kind;
    public final String domain;


    public WebsiteSettingQuery(String domain, int kind) {
        this.kind = kind;
        this.domain = domain;
    }

    /**
     * When no row matches, the default comes back: Integer 0 for kind 0 and false for the others.
     */
    @Override
    public final Object invoke(Object _connection) {
        int i = this.kind;
        SQLiteConnection connection = (SQLiteConnection) _connection;

        switch (i) {
            case 0: {
                SQLiteStatement _stmt = connection.prepare("SELECT camera_permission_decision FROM website_manage WHERE domain=?");
                String domain = this.domain;
                try {
                    int decision = 0;
                    // A null domain is bound as SQL NULL; since domain=NULL is never true in SQL,
                    // no row matches and the default is returned.
                    if (domain == null) {
                        _stmt.bindNull(1);
                    } else {
                        _stmt.bindText(1, domain);
                    }
                    if (_stmt.step()) {
                        // The stored long is narrowed to int before boxing.
                        decision = (int) _stmt.getLong(0);
                    }
                    return Integer.valueOf(decision);
                } finally {
                    // Closing in finally releases the statement even if binding or stepping
                    // throws.
                    _stmt.close();
                }
            }
            case 1: {
                SQLiteStatement _stmt = connection.prepare("SELECT is_desktop_ua_enable FROM website_manage WHERE domain=?");
                String domain = this.domain;
                try {
                    if (domain == null) {
                        _stmt.bindNull(1);
                    } else {
                        _stmt.bindText(1, domain);
                    }
                    boolean enabled = false;
                    if (_stmt.step()) {
                        // Any nonzero stored value counts as enabled, so 1 and 2 both give true.
                        if (((int) _stmt.getLong(0)) != 0) {
                            enabled = true;
                        }
                    }
                    return Boolean.valueOf(enabled);
                } finally {
                    _stmt.close();
                }
            }
            default: {
                SQLiteStatement _stmt = connection.prepare("SELECT is_ua_enable FROM website_manage WHERE domain=?");
                String domain = this.domain;
                try {
                    if (domain == null) {
                        _stmt.bindNull(1);
                    } else {
                        _stmt.bindText(1, domain);
                    }
                    boolean enabled = false;
                    if (_stmt.step()) {
                        if (((int) _stmt.getLong(0)) != 0) {
                            enabled = true;
                        }
                    }
                    return Boolean.valueOf(enabled);
                } finally {
                    _stmt.close();
                }
            }
        }
    }
}
