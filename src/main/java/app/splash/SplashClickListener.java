package app.splash;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.ui.activity.main_custom_tab.MainCustomTabActivity;
import com.xm.plugin_browser.ui.activity.main_splash.MainSplashActivity;

/**
 * Clicks on the consent view: 0 opens the user agreement, 1 the privacy policy (both in the
 * custom tab), 2 declines and closes the app, 3 agrees: the first-open flag is cleared and the
 * main window opens.
 */
public final class SplashClickListener implements View.OnClickListener {
    public final SplashPage page;
    public final int index;

    public SplashClickListener(SplashPage page, int index) {
        this.page = page;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        MainSplashActivity activity = (MainSplashActivity) (SplashTarget) page.view;
        switch (index) {
            case 0:
                openPage(activity, "http://vendor.example/user.html");
                return;
            case 1:
                openPage(activity, "http://browser.example/privacy.html");
                return;
            case 2:
                activity.finish();
                return;
            default:
                MMKV.defaultMMKV().encode("SETTINGS_IS_FIRST_OPEN", false);
                activity.jumpToWebsite();
                return;
        }
    }

    private static void openPage(MainSplashActivity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url), activity, MainCustomTabActivity.class);
        activity.startActivity(intent);
    }
}
