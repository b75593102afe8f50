/*
 * Handles clicks on the main settings screen. MainSettingFragment gives each row its own listener
 * with a fixed index, and onClick switches on that index. Depending on the index, it opens a
 * settings sub-screen, opens the system default-apps settings, finishes the screen or requests a
 * reward video ad. Every branch casts the fragment's view to MainSettingActivity, so that view
 * must be that activity type before any click arrives. Index 0 ends by storing an ad reference on
 * the activity, while the other indexes only start or finish activities.
 */
package app.callback;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.browser5.RewardVideoLoader;
import app.browser.host.ActionDispatcher;
import app.util2.AppUtils;

import com.bumptech.glide.a0000o00000o0;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.xm.plugin_browser.ui.activity.main_ad_block_setting.MainAdBlockSettingActivity;
import com.xm.plugin_browser.ui.activity.main_script_list.MainScriptListActivity;
import com.xm.plugin_browser.ui.activity.main_setting.MainSettingActivity;
import com.xm.plugin_browser.ui.activity.main_setting_about.MainSettingAboutActivity;
import com.xm.plugin_browser.ui.activity.main_setting_browser.MainSettingBrowserActivity;
import com.xm.plugin_browser.ui.activity.main_setting_data.MainSettingDataActivity;
import com.xm.plugin_browser.ui.activity.main_setting_download.MainSettingDownloadActivity;
import com.xm.plugin_browser.ui.activity.main_setting_privacy.MainSettingPrivacyActivity;
import com.xm.plugin_browser.ui.activity.main_website_manage.MainWebsiteManageActivity;

public final class MainSettingClickListener implements View.OnClickListener {
    /**
     * Fixed at construction. Values 0 to 9 each pick their own branch, and any other value, such
     * as the 10 the fragment passes for the privacy row, falls to the default branch.
     */
    public final int clickIndex;
    public final MainSettingFragment settingsFragment;

    public MainSettingClickListener(MainSettingFragment settingsFragment, int flag) {
        this.clickIndex = flag;
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(View view) {
        // Shared by the branches that start an activity. It is typed as Context because
        // startActivity and the Intent constructor need nothing more.
        Context activity;
        switch (clickIndex) {
            case 0: {
                MainSettingActivity activity3 = (MainSettingActivity) this.settingsFragment.view;
                final ActionDispatcher act = new ActionDispatcher(5, activity3);

                TTRewardVideoAd rewardVideoAd = null;
                // The ad is requested only when a00o0000o00 returns false. Otherwise rewardVideoAd
                // stays null, and that null is still written to the activity below, replacing any
                // earlier reference.
                if (!a0000o00000o0.a00o0000o00()) {
                    // A one-element array lets the loader callback write into a slot this method
                    // can read, since a lambda or inner class cannot reassign a local variable.
                    TTRewardVideoAd[] adsHolder = {null};
                    // The screen size in pixels is used twice: converted to dp for the express
                    // view size, and passed as-is for the image size.
                    int screenWidth = AppUtils.getScreenWidth(activity3);
                    int screenHeight = AppUtils.getScreenHeight(activity3);
                    // Request a reward video ad sized to the screen
                    TTAdSdk.getAdManager().createAdNative(activity3).loadRewardVideoAd(
                            new AdSlot.Builder()
                                    .setCodeId("103140877")
                                    .setOrientation(1)
                                    .setExpressViewAcceptedSize(AppUtils.pxToDp(activity3, screenWidth), AppUtils.pxToDp(activity3, screenHeight))
                                    .setImageAcceptedSize(screenWidth, screenHeight).build(),
                            new RewardVideoLoader(act, adsHolder, activity3)
                    );
                    // Takes whatever is in the slot when loadRewardVideoAd returns; it is null
                    // unless the loader has set it by then.
                    rewardVideoAd = adsHolder[0];
                }
                activity3.rewardVideoAd = rewardVideoAd;
                return;
            }
            case 1:
                activity = (MainSettingActivity) this.settingsFragment.view;
                activity.startActivity(new Intent(activity, MainWebsiteManageActivity.class));
                break;
            case 2:
                activity = (MainSettingActivity) this.settingsFragment.view;
                // Uses a system Settings action rather than an app class, so startActivity throws
                // ActivityNotFoundException on a device with no component for
                // ACTION_MANAGE_DEFAULT_APPS_SETTINGS.
                activity.startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS));
                break;
            case 3:
                ((MainSettingActivity) this.settingsFragment.view).finish();
                break;
            case 4:
                activity = (MainSettingActivity) this.settingsFragment.view;
                activity.startActivity(new Intent(activity, MainAdBlockSettingActivity.class));
                break;
            case 5:
                activity = (MainSettingActivity) this.settingsFragment.view;
                activity.startActivity(new Intent(activity, MainScriptListActivity.class));
                break;
            case 6:
                activity = (MainSettingActivity) this.settingsFragment.view;
                activity.startActivity(new Intent(activity, MainSettingBrowserActivity.class));
                break;
            case 7:
                activity = (MainSettingActivity) this.settingsFragment.view;
                activity.startActivity(new Intent(activity, MainSettingAboutActivity.class));
                break;
            case 8:
                activity = (MainSettingActivity) this.settingsFragment.view;
                activity.startActivity(new Intent(activity, MainSettingDataActivity.class));
                break;
            case 9:
                activity = (MainSettingActivity) this.settingsFragment.view;
                activity.startActivity(new Intent(activity, MainSettingDownloadActivity.class));
                break;
            // Catches index 10 from the fragment and any unexpected index, and sends all of them
            // to the privacy screen.
            default:
                activity = (MainSettingActivity) this.settingsFragment.view;
                activity.startActivity(new Intent(activity, MainSettingPrivacyActivity.class));
        }
    }
}
