/*
 * Adds nothing to ActivityLifecycle; AdBlockWhitelistFragment implements it.
 */
package app.adblock.whitelist;

import app.mvp.base.ActivityLifecycle;

public interface WhitelistView extends ActivityLifecycle {
}
