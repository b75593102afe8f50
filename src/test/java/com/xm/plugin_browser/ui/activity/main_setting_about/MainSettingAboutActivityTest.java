package com.xm.plugin_browser.ui.activity.main_setting_about;

import static com.xm.plugin_browser.ui.activity.main_setting.MainSettingActivityTest.openHub;
import static com.xm.plugin_browser.ui.activity.main_setting.MainSettingActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import app.util.AppUtils;
import server.VendorServer;

/**
 * J18: the about screen and the update check, and the start's version check, against the vendor-server
 * stand-in on 127.0.0.1 (the setting vendor.server points the app at it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainSettingAboutActivityTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private File data;
    private VendorServer server;

    @Before
    public void startTheVendorServer() throws IOException {
        data = folder.newFolder("data");
        for (String name : new String[] {"sign_key.txt", "getVersionCode.json", "checkUpdate.json", "getSplashAdConfig.json"}) {
            Files.copy(Paths.get("stubs/server/data", name), new File(data, name).toPath());
        }
        server = new VendorServer(data, 0);
        System.setProperty("vendor.server", server.address());
    }

    @After
    public void stopAll() {
        while (host.top() != null) {
            host.top().finish();
            host.follow();
        }
        System.clearProperty("vendor.server");
        server.stop();
    }

    private void serve(String name, String json) throws IOException {
        Files.write(new File(data, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private Activity openAbout() {
        Activity about = tap(host, R.id.lw);
        assertEquals(MainSettingAboutActivity.class, about.getClass());
        return about;
    }

    @Test
    public void theUpdateCheckShowsANewerVersionOrSaysUpToDate() throws IOException {
        Activity main = openHub(host, AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.PACKAGE));
        Activity about = openAbout();
        assertEquals("1.0(1)", ((TextView) about.findViewById(R.id.s1)).getText().toString());

        tap(host, R.id.mc); // auto-update off
        assertFalse(MMKV.defaultMMKV().decodeBool("SETTINGS_AUTO_CHECK_UPDATE", true));

        serve("checkUpdate.json", "{\"newVersionCode\":1,\"newVersionName\":\"1.0\",\"forceUpdate\":false,\"newVersionInfo\":\"\"}");
        tap(host, R.id.ni);
        host.run(Duration.ofSeconds(1));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        serve("checkUpdate.json", "{\"newVersionCode\":2,\"newVersionName\":\"1.1\",\"forceUpdate\":false,\"newVersionInfo\":\"fixes\"}");
        tap(host, R.id.ni);
        host.run(Duration.ofSeconds(1));
        MessageDialog update = shownMessage();
        assertEquals("发现新版本：1.1", update.getTitle().toString());
        assertEquals("fixes", update.getMessage().toString());
        int windows = MultiWindowManager.windows.size();
        update.getDialogImpl().btnSelectPositive.performClick(); // no app market here: the fallback page
        host.run(Duration.ofMillis(500));
        assertEquals("已打开网址导航", ShadowToast.getTextOfLatestToast());
        assertEquals(windows + 1, MultiWindowManager.windows.size());
        assertTrue(about.isFinishing() || about.isDestroyed());

        while (host.top() != main) { // back to the main window, then to the about screen again
            host.top().finish();
            host.run(Duration.ofMillis(300));
        }
        main.findViewById(R.id.oa).performClick();
        host.run(Duration.ofMillis(300));
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        ((CustomDialog) dialogs.get(dialogs.size() - 1)).getCustomView().findViewById(R.id.kb).performClick();
        host.run(Duration.ofMillis(500));
        openAbout();
        windows = MultiWindowManager.windows.size();
        tap(host, R.id.nf); // the agreement opens in a new window
        assertEquals(windows + 1, MultiWindowManager.windows.size());
        assertEquals("http://vendor.example/user.html", MultiWindowManager.getCurrentWindow().getCurrentPage().getUrl());
    }

    @Test
    public void aForcedUpdateHasNoCancelButtonAndCannotBeCancelled() throws IOException {
        serve("checkUpdate.json", "{\"newVersionCode\":2,\"newVersionName\":\"2.0\",\"forceUpdate\":true,\"newVersionInfo\":\"required\"}");
        openHub(host, AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.PACKAGE));
        openAbout();
        tap(host, R.id.ni);
        host.run(Duration.ofSeconds(1));
        MessageDialog update = shownMessage();
        assertEquals("发现新版本：2.0", update.getTitle().toString());
        assertNull(update.getCancelButton());
        assertFalse(update.isCancelable()); // neither back nor a tap outside closes it
    }

    @Test
    public void theMailRowWritesToTheVendorAndThePrivacyRowOpensItsPage() {
        Activity main = openHub(host, AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.PACKAGE));
        Activity about = openAbout();
        about.findViewById(R.id.nk).performClick(); // no mail app: nothing starts
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(AppHost.app().getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(AppHost.app().getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        about.findViewById(R.id.nk).performClick();
        Intent mail = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@vendor.example", mail.getDataString());

        int windows = MultiWindowManager.windows.size();
        about.findViewById(R.id.nl).performClick(); // privacy: a new window, and the about screen and the hub close
        for (int i = 0; i < 20 && host.top() != main; i++) {
            host.run(Duration.ofMillis(300));
        }
        assertEquals(main, host.top());
        assertEquals(windows + 1, MultiWindowManager.windows.size());
        assertEquals("http://browser.example/privacy.html", MultiWindowManager.getCurrentWindow().getCurrentPage().getUrl());
    }

    @Test
    public void theStartsVersionCheckCachesTheUpdateAndTheNextStartOffersIt() throws IOException {
        // The server reports a newer update and splash config than any cached one.
        serve("getVersionCode.json", "{\"splashAd\":2,\"appUpdate\":2}");
        serve("getSplashAdConfig.json", "{\"splashAd\":2,\"isAllSplashEnable\":false,\"splashAdCode\":\"\",\"versionCodeSplash\":0}");
        String update = "{\"appUpdate\":2,\"newVersionCode\":2,\"newVersionName\":\"1.1\",\"forceUpdate\":false,\"newVersionInfo\":\"fixes\"}";
        serve("checkUpdate.json", update);
        MMKV.defaultMMKV().encode("SETTINGS_IS_FIRST_OPEN", false);
        MMKV.defaultMMKV().encode("SETTINGS_AUTO_CHECK_UPDATE", true);
        host.launch();

        // the app's files (its context is the first Application of this JVM)
        File cache = new File(AppUtils.requireAppContext().getFilesDir(), "version_code_cache");
        File cachedUpdate = new File(cache, "checkUpdate.json");
        for (int i = 0; i < 20 && !(cachedUpdate.exists() && read(cachedUpdate).equals(update)); i++) {
            host.run(Duration.ofMillis(500)); // the check runs off the main thread
        }
        assertEquals(update, read(cachedUpdate));
        assertEquals(read(new File(data, "getSplashAdConfig.json")), read(new File(cache, "getSplashAdConfig.json")));

        // The next start offers the cached newer version; "don't ask again" turns the automatic check off.
        while (host.top() != null) {
            host.top().finish();
            host.follow();
        }
        host.launch();
        host.run(Duration.ofSeconds(2));
        MessageDialog offer = shownMessage();
        assertEquals("发现新版本：1.1", offer.getTitle().toString());
        offer.getDialogImpl().btnSelectOther.performClick();
        host.run(Duration.ofMillis(300));
        assertFalse(MMKV.defaultMMKV().decodeBool("SETTINGS_AUTO_CHECK_UPDATE", true));
    }

    private static MessageDialog shownMessage() {
        MessageDialog shown = null;
        for (BaseDialog dialog : BaseDialog.getRunningDialogList()) {
            if (dialog instanceof MessageDialog && dialog.isShow()) {
                shown = (MessageDialog) dialog;
            }
        }
        assertNotNull("update dialog", shown);
        return shown;
    }
}
