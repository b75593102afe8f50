/*
 * An ActionHandler for the about screen. start2 opens one of two fixed vendor pages as a new
 * window through MultiWindowManager and finishes the activity. stop posts a FooterMarker through
 * MultiTaskDispatcher.
 */
package app.setting.about;

import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_setting_about.MainSettingAboutActivity;

import app.model3.FooterMarker;

import app.browser.main3.ActionHandler;
import app.browser.main3.MultiTaskDispatcher;

public final class UserAgreementAction implements ActionHandler {
    /**
     * 0 selects the user page URL; any other value selects the site root.
     */
    public final int linkType;

    public final MainSettingAboutActivity aboutActivity;

    public UserAgreementAction(MainSettingAboutActivity aboutActivity, int type) {
        linkType = type;
        this.aboutActivity = aboutActivity;
    }

    @Override
    public void start2() {
        // The activity is finished right after the window is added, in both branches.
        if (linkType == 0) {
            MultiWindowManager.addUrlWindow("http://vendor.example/user.html");
            aboutActivity.finish();
        } else {
            MultiWindowManager.addUrlWindow("http://www.vendor.example/");
            aboutActivity.finish();
        }
    }

    @Override
    public void stop() {
        // Both branches post the same event, so linkType does not change what stop does.
        if (linkType == 0) {
            MultiTaskDispatcher.getInstance().handleEvent(new FooterMarker());
        } else {
            MultiTaskDispatcher.getInstance().handleEvent(new FooterMarker());
        }
    }

}
