/*
 * Adds no members to ActivityView; dialog handlers cast a fragment's view to it.
 */
package app.browser.host;

import app.mvp.view.ActivityView;

public interface BrowserBridge extends ActivityView {}
