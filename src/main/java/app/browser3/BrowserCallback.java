/*
 * Declares an activity view type that adds no members to ActivityView.
 */
package app.browser3;

import app.mvp.view.ActivityView;

public interface BrowserCallback extends ActivityView {
}
