package com.xm.plugin_browser.ui.activity.main_splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.splash.SplashPage;

/** J1: the manifest's launcher shows the consent on a first start, the splash later, then the main window. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainSplashActivityTest {
    @Test
    public void firstStartShowsConsentAndAgreeingOpensTheMainWindow() {
        AppHost host = new AppHost();
        Activity splash = host.launch();
        assertEquals(MainSplashActivity.class, splash.getClass());
        View agree = splash.findViewById(R.id.tf);
        assertNotNull("consent view", agree);
        assertNull(((SplashPage) ((MainSplashActivity) splash).mvpView).splashView);

        agree.performClick();
        host.run(Duration.ofMillis(500));

        assertFalse(MMKV.defaultMMKV().decodeBool("SETTINGS_IS_FIRST_OPEN", true));
        assertEquals(MainMultiWebActivity.class, host.top().getClass());
    }

    @Test
    public void laterStartShowsTheSplashThenTheMainWindow() {
        MMKV.defaultMMKV().encode("SETTINGS_IS_FIRST_OPEN", false);
        AppHost host = new AppHost();
        MainSplashActivity splash = (MainSplashActivity) host.launch();
        assertNull(splash.findViewById(R.id.tf));
        assertNotNull(((SplashPage) splash.mvpView).splashView);

        host.run(Duration.ofSeconds(2));

        assertEquals(MainMultiWebActivity.class, host.top().getClass());
    }

    @Test
    public void splashAdEnabledByTheStoredConfigEndsInTheMainWindowWhenNoAdComes() throws Exception {
        MMKV.defaultMMKV().encode("SETTINGS_IS_FIRST_OPEN", false);
        File dir = new File(AppHost.app().getFilesDir(), "version_code_cache");
        dir.mkdirs();
        Files.write(new File(dir, "getSplashAdConfig.json").toPath(), ("{\"isAllSplashEnable\":true,"
                + "\"isSplashHighEnable\":true,\"isSplashLowEnable\":true,\"splashAdCode\":\"1\",\"versionCodeSplash\":0}")
                .getBytes(StandardCharsets.UTF_8));
        AppHost host = new AppHost();
        host.launch();

        host.run(Duration.ofSeconds(2));

        assertEquals(MainMultiWebActivity.class, host.top().getClass());
    }
}
