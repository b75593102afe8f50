package com.xm.plugin_browser.ui.activity.main_ad_block_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.ui.activity.main_ad_block_filter.MainAdBlockFilterActivity;
import com.xm.plugin_browser.ui.activity.main_ad_block_subscription.MainAdBlockSubscriptionActivity;
import com.xm.plugin_browser.ui.activity.main_ad_block_whitelist.MainAdBlockWhitelistActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;

import app.adblock.AdBlockPages;

/**
 * J12 settings: the screen (opened by its own intent, as the settings hub's row opens it) shows
 * and stores the enable and tip switches, and its rows open the three lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainAdBlockSettingActivityTest {
    private AdBlockPages pages;

    @Before
    public void start() throws IOException {
        pages = new AdBlockPages();
    }

    @After
    public void stop() {
        pages.stop();
    }

    @Test
    public void theSwitchesAreStoredAndTheRowsOpenTheLists() {
        pages.start();
        MMKV.defaultMMKV().encode("ADBLOCK_ENABLED", false);
        MMKV.defaultMMKV().encode("ADBLOCK_TIP", true);
        Activity screen = pages.open(MainAdBlockSettingActivity.class);
        CheckBox enable = screen.findViewById(R.id.q2);
        CheckBox tip = screen.findViewById(R.id.q3);
        assertTrue(!enable.isChecked() && tip.isChecked());

        screen.findViewById(R.id.lu).performClick();
        screen.findViewById(R.id.m8).performClick();
        assertTrue(enable.isChecked() && !tip.isChecked());
        assertTrue(MMKV.defaultMMKV().decodeBool("ADBLOCK_ENABLED", false));
        assertTrue(!MMKV.defaultMMKV().decodeBool("ADBLOCK_TIP", true));

        int[] rows = {R.id.m7, R.id.lv, R.id.m9};
        Class<?>[] lists = {MainAdBlockSubscriptionActivity.class, MainAdBlockFilterActivity.class,
                MainAdBlockWhitelistActivity.class};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            pages.host.run(Duration.ofMillis(500));
            assertEquals(lists[i], pages.host.top().getClass());
            pages.host.top().findViewById(R.id.md).performClick();
            pages.host.run(Duration.ofMillis(500));
            assertEquals(screen, pages.host.top());
        }
    }
}
