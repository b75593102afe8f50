/*
 * Receives async results for the subscription activity and reloads its fragment when one arrives.
 * The type sets only the payload class that is expected: type 0 expects StorageStub and any other
 * type expects Boolean. Both paths end in the same loadFragment call.
 */
package app.adblock.subscription;

import com.xm.plugin_browser.ui.activity.main_ad_block_subscription.MainAdBlockSubscriptionActivity;

import app.storage.StorageStub;

import app.browser.main3.ResultSink;

public final class SubscriptionStateObserver implements ResultSink {
    public final int type;
    public final MainAdBlockSubscriptionActivity activity;

    public SubscriptionStateObserver(MainAdBlockSubscriptionActivity mainAdBlockSubscriptionActivity, int i) {
        this.type = i;
        this.activity = mainAdBlockSubscriptionActivity;
    }

    @Override // app.browser.main3.ResultSink
    public final void finish2() {
        switch (this.type) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override // app.browser.main3.ResultSink
    public final void deliver(Object obj) {
        switch (this.type) {
            case 0:
                // The cast runs even though the value is not used, so a delivered object that is
                // not a StorageStub throws ClassCastException before the reload.
                StorageStub storageStub = (StorageStub) obj;
                MainAdBlockSubscriptionActivity mainAdBlockSubscriptionActivity = this.activity;
                int i = MainAdBlockSubscriptionActivity.DEFAULT_TAB;
                mainAdBlockSubscriptionActivity.loadFragment();
                return;
            default:
                // The same holds for non-zero types: the payload must be a Boolean or null, or the
                // cast fails before loadFragment runs.
                Boolean bool = (Boolean) obj;
                MainAdBlockSubscriptionActivity mainAdBlockSubscriptionActivity2 = this.activity;
                int i2 = MainAdBlockSubscriptionActivity.DEFAULT_TAB;
                mainAdBlockSubscriptionActivity2.loadFragment();
                return;
        }
    }
}
