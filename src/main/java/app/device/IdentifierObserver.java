/*
 * Watches a content source and, on each change, reports the stored identifierId to
 * IdentifierClient, but only when identifierClient has been set; otherwise it logs an error. Both
 * fields are assigned from outside after construction.
 */
package app.device;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

public final class IdentifierObserver extends ContentObserver {
    public int identifierId;
    public IdentifierClient identifierClient;

    public IdentifierObserver(Handler handler) {
        super(handler);
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        IdentifierClient identifierClient = this.identifierClient;
        if (identifierClient != null) {
            IdentifierClient.onIdentifierChanged(this.identifierId);
        } else {
            Log.e("VMS_SDK_Observer", "mIdentifierIdClient is null");
        }
    }
}
