package app.splash;

import app.mvp.view.ActivityView;

/**
 * Adds nothing to ActivityView; MainSplashActivity is the presenter side of SplashPage.
 */
public interface SplashTarget extends ActivityView {
}
