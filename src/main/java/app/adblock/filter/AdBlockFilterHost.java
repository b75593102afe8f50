/*
 * Marker interface for the filter screen's view side that adds nothing to ActivityView.
 */
package app.adblock.filter;

import app.mvp.view.ActivityView;

public interface AdBlockFilterHost extends ActivityView {
}
