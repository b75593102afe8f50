package app.adblock.settings;

import mvpview.ActivityView;

/**
 * View side of the ad-block settings screen; adds nothing beyond ActivityView.
 */
public interface AdBlockSettingHost extends ActivityView {
}
