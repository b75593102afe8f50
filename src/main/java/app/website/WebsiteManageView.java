/*
 * Adds no members to ActivityView; WebsiteItemClickListener casts the presenter's view to this
 * type before using it as the activity.
 */
package app.website;

import app.mvp.view.ActivityView;

public interface WebsiteManageView extends ActivityView {
}
