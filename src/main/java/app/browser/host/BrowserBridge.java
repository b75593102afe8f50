package app.browser.host;

import view.ActivityView;

/**
 * Owner type of BrowserFragment; dialog click handlers cast it straight to MainCustomTabActivity.
 */
public interface BrowserBridge extends ActivityView {}
