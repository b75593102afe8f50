/*
 * Marker interface for the bookmark page view; adds nothing to ActivityView.
 */
package app.bookmark;

import app.mvp.view.ActivityView;

public interface BookMarkPageHost extends ActivityView {
}
