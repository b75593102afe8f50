/*
 * Stores one integer permission decision for every website management row whose domain matches.
 * The mode chosen at construction selects which of three decision columns is written. invoke casts
 * its argument to a connection, prepares the UPDATE for that column, binds the decision and then
 * the domain, steps once, closes the statement and returns null.
 */
package app.browser.history;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import functions.ConnectionAction;

public final class WebsitePermissionUpdate implements ConnectionAction {
    public final int mode;
    /**
     * Written as is; no range is enforced in this class, so any int reaches the column.
     */
    public final int decision;
    /**
     * The String domain whose decision is written.
     */
    public final Serializable domainOrPayload;

    /**
     * Arguments are decision, mode, domain. Mode must be 0, 1 or 2, since any other value reaches
     * no branch and throws.
     */
    public WebsitePermissionUpdate(int decision, int mode, String domain) {
        this.mode = mode;
        this.decision = decision;
        this.domainOrPayload = domain;
    }

    // Modes 0-2 store the location, microphone or camera decision for a domain.
    @Override // app.database.ConnectionAction
    public final Object invoke(Object obj) {
        // obj must be a SQLiteConnection.
        switch (this.mode) {
            case 0:
                int locationDecision = this.decision;
                // The cast cannot fail for objects built by the constructor, which accepts only a
                // String.
                String locationDomain = (String) this.domainOrPayload;
                SQLiteConnection locationConnection = (SQLiteConnection) obj;
                // Every row with this domain gets the decision; if none matches, nothing changes
                // and no error is raised.
                SQLiteStatement locationStatement = locationConnection.prepare("UPDATE website_manage SET location_permission_decision=? where domain=?");
                try {
                    long locationValue = locationDecision;
                    locationStatement.bindLong(1, locationValue);
                    // A null domain binds NULL, which equals no row in SQL, so the update affects
                    // nothing.
                    if (locationDomain == null) {
                        locationStatement.bindNull(2);
                    } else {
                        locationStatement.bindText(2, locationDomain);
                    }
                    locationStatement.step();
                    return null;
                } finally {
                    // The statement is closed even if binding or step throws, before the result
                    // leaves the method.
                    locationStatement.close();
                }
            case 1:
                int microphoneDecision = this.decision;
                String microphoneDomain = (String) this.domainOrPayload;
                SQLiteConnection microphoneConnection = (SQLiteConnection) obj;
                // Same steps as the location branch, writing the microphone column instead.
                SQLiteStatement microphoneStatement = microphoneConnection.prepare("UPDATE website_manage SET microphone_permission_decision=? where domain=?");
                try {
                    long microphoneValue = microphoneDecision;
                    microphoneStatement.bindLong(1, microphoneValue);
                    if (microphoneDomain == null) {
                        microphoneStatement.bindNull(2);
                    } else {
                        microphoneStatement.bindText(2, microphoneDomain);
                    }
                    microphoneStatement.step();
                    return null;
                } finally {
                    microphoneStatement.close();
                }
            case 2:
                int cameraDecision = this.decision;
                String cameraDomain = (String) this.domainOrPayload;
                SQLiteConnection cameraConnection = (SQLiteConnection) obj;
                // Same steps again, writing the camera column.
                SQLiteStatement cameraStatement = cameraConnection.prepare("UPDATE website_manage SET camera_permission_decision=? where domain=?");
                try {
                    long cameraValue = cameraDecision;
                    cameraStatement.bindLong(1, cameraValue);
                    if (cameraDomain == null) {
                        cameraStatement.bindNull(2);
                    } else {
                        cameraStatement.bindText(2, cameraDomain);
                    }
                    cameraStatement.step();
                    return null;
                } finally {
                    cameraStatement.close();
                }
        }
        // Each case returns from inside its try block, so control arrives here only for an
        // unmatched mode; the message carries that mode value.
        throw new IllegalArgumentException("mode " + this.mode);
    }
}
