/*
 * Adds nothing to ActivityLifecycle; SubscriptionFragment implements it as its presenter-side view
 * type.
 */
package app.adblock.subscription;

import app.mvp.base.ActivityLifecycle;

public interface SubscriptionView extends ActivityLifecycle {
}
