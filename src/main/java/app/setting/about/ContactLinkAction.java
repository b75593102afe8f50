/*
 * An ActionHandler for the about screen. start2 opens one of two fixed web pages as a new window
 * through MultiWindowManager and finishes the activity. stop posts a FooterMarker through
 * MultiTaskDispatcher.
 */
package app.setting.about;

import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_setting_about.MainSettingAboutActivity;

import app.model3.FooterMarker;

import app.browser.main3.ActionHandler;
import app.browser.main3.MultiTaskDispatcher;

public final class ContactLinkAction implements ActionHandler {

    /**
     * 0 selects the first URL; any other value selects the second.
     */
    public final int linkType;

    public final MainSettingAboutActivity aboutActivity;

    public ContactLinkAction(MainSettingAboutActivity aboutActivity, int type) {
        linkType = type;
        this.aboutActivity = aboutActivity;
    }

    @Override
    public void start2() {
        // The activity is finished right after the window is added, in both branches.
        if (linkType == 0) {
            MultiWindowManager.addUrlWindow("https://qm.qq.com/q/GROUP_ID_PLACEHOLDER");
            aboutActivity.finish();
        } else {
            MultiWindowManager.addUrlWindow("https://beian.miit.gov.cn/");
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
