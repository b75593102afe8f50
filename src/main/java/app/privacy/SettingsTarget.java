package app.privacy;

import app.mvp.view.ActivityView;

/**
 * View contract for the browser settings screen; it adds nothing to ActivityView.
 */
public interface SettingsTarget extends ActivityView {
}
