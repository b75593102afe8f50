package com.xm.plugin_browser.ui.activity.main_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.ui.activity.main_ad_block_setting.MainAdBlockSettingActivity;
import com.xm.plugin_browser.ui.activity.main_script_list.MainScriptListActivity;
import com.xm.plugin_browser.ui.activity.main_setting_about.MainSettingAboutActivity;
import com.xm.plugin_browser.ui.activity.main_setting_browser.MainSettingBrowserActivity;
import com.xm.plugin_browser.ui.activity.main_setting_data.MainSettingDataActivity;
import com.xm.plugin_browser.ui.activity.main_setting_download.MainSettingDownloadActivity;
import com.xm.plugin_browser.ui.activity.main_setting_privacy.MainSettingPrivacyActivity;
import com.xm.plugin_browser.ui.activity.main_website_manage.MainWebsiteManageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;


/** J18: the settings hub, opened from the main menu's settings row; each row opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainSettingActivityTest {
    private final AppHost host = new AppHost();

    @After
    public void closeActivities() {
        while (host.top() != null) {
            host.top().finish();
            host.follow();
        }
    }

    /** Starts the app to its main window (by the given intent), opens the settings hub from the main menu; returns the main window. */
    public static Activity openHub(AppHost host, Intent start) {
        AppHost.startAsANewProcess();
        host.launch(start);
        host.run(Duration.ofSeconds(2));
        Activity main = host.top();
        main.findViewById(R.id.oa).performClick();
        host.run(Duration.ofMillis(300));
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        ((CustomDialog) dialogs.get(dialogs.size() - 1)).getCustomView().findViewById(R.id.kb).performClick();
        host.run(Duration.ofMillis(500));
        assertEquals(MainSettingActivity.class, host.top().getClass());
        return main;
    }

    /** Taps a row of the top screen and returns the screen then on top. */
    public static Activity tap(AppHost host, int row) {
        host.top().findViewById(row).performClick();
        host.run(Duration.ofMillis(500));
        return host.top();
    }

    private void opens(int row, Class<? extends Activity> screen) {
        assertEquals(screen, tap(host, row).getClass());
        host.top().finish();
        host.run(Duration.ofMillis(300));
        assertEquals(MainSettingActivity.class, host.top().getClass());
    }

    @Test
    public void hubRowsOpenTheirScreens() {
        openHub(host, AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.PACKAGE));
        // this app takes http VIEW intents (manifest), so the default-browser switch is on
        assertTrue(((CheckBox) host.top().findViewById(R.id.q2)).isChecked());

        opens(R.id.m6, MainWebsiteManageActivity.class);
        opens(R.id.lx, MainAdBlockSettingActivity.class);
        opens(R.id.m4, MainScriptListActivity.class);
        opens(R.id.ly, MainSettingBrowserActivity.class);
        opens(R.id.lw, MainSettingAboutActivity.class);
        opens(R.id.m0, MainSettingDataActivity.class);
        opens(R.id.m2, MainSettingDownloadActivity.class);
        opens(R.id.m3, MainSettingPrivacyActivity.class);

        host.top().findViewById(R.id.m1).performClick(); // the system's default-apps screen
        Intent system = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, system.getAction());

        tap(host, R.id.m5); // reward video: the ad stand-in has none
        assertEquals("广告加载失败,稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((MainSettingActivity) host.top()).rewardVideoAd);

        View back = host.top().findViewById(R.id.md);
        back.performClick();
        host.run(Duration.ofMillis(300));
        assertTrue(host.top() == null || host.top().getClass() != MainSettingActivity.class);
    }
}
