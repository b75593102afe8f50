/*
 * Marker interface for the settings screen's view side with nothing beyond ActivityView.
 */
package app.adblock.settings;

import app.mvp.view.ActivityView;

public interface AdBlockSettingHost extends ActivityView {
}
