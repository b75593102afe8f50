/*
 * Empty view interface that adds no members to ActivityView.
 */
package app.settings.privacy;

import app.mvp.view.ActivityView;

public interface PrivacyHost extends ActivityView {

}
