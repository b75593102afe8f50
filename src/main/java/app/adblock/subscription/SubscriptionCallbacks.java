/*
 * Adds no members to ActivityView; the subscription screen's view is cast to this type before the
 * back button finishes the activity.
 */
package app.adblock.subscription;

import app.mvp.view.ActivityView;

public interface SubscriptionCallbacks extends ActivityView {
}
