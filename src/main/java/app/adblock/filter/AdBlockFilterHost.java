package app.adblock.filter;

import mvpview.ActivityView;

/**
 * View side of the ad-block filter screen; adds nothing beyond ActivityView.
 */
public interface AdBlockFilterHost extends ActivityView {
}
