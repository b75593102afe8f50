/*
 * Empty view interface that adds no members to ActivityView.
 */
package app.settings.download;

import app.mvp.view.ActivityView;

public interface DownloadActivityHost extends ActivityView {

}
