/*
 * Adds no members to ActivityView; the whitelist back button casts the fragment's view to this
 * type.
 */
package app.adblock.whitelist;

import app.mvp.view.ActivityView;

public interface WhitelistCallbacks extends ActivityView {
}
