/*
 * Adds no members to ActivityView; the download code casts it to the download-list activity.
 */
package browser.download.actions;

import app.mvp.view.ActivityView;

public interface ActivityRef extends ActivityView {

}
