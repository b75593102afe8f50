/*
 * Receives async results for the subscription activity, with the type choosing how to handle them.
 * Type 0 expects a List and hands it to the adapter of the subscription fragment held as the
 * activity's mvpView. Any other type expects a Boolean and reloads the activity's fragment.
 */
package app.adblock.subscription;

import com.xm.plugin_browser.ui.activity.main_ad_block_subscription.MainAdBlockSubscriptionActivity;

import java.util.List;

import app.browser.main3.ResultSink;

public final class SubscriptionListObserver implements ResultSink {
    public final int type;
    public final MainAdBlockSubscriptionActivity activity;

    public SubscriptionListObserver(MainAdBlockSubscriptionActivity mainAdBlockSubscriptionActivity, int i) {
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
                List list = (List) obj;
                ((SubscriptionFragment) this.activity.mvpView).subscriptionAdapter.submitList(list);
                return;
            default:
                // The cast still checks the payload, so a non-Boolean object throws
                // ClassCastException. The value itself is not read before loadFragment reloads the
                // screen.
                Boolean bool = (Boolean) obj;
                MainAdBlockSubscriptionActivity mainAdBlockSubscriptionActivity = this.activity;
                int i = MainAdBlockSubscriptionActivity.DEFAULT_TAB;
                mainAdBlockSubscriptionActivity.loadFragment();
                return;
        }
    }
}
