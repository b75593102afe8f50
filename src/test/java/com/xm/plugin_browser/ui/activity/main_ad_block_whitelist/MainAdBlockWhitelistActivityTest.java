package com.xm.plugin_browser.ui.activity.main_ad_block_whitelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.ui.activity.main_ad_block_subscription.MainAdBlockSubscriptionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;

import app.adblock.AdBlockPages;
import app.dialog2.WebPageFragment;

/**
 * J12 whitelist: a host added on the whitelist screen is listed and its pages are not blocked;
 * removed from the list, its pages are blocked again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainAdBlockWhitelistActivityTest {
    private static final String AD = "http://ads.example/banner.js";
    private AdBlockPages pages;

    @Before
    public void serve() throws IOException {
        pages = new AdBlockPages();
        pages.files.put("/ads.txt", "||ads.example^\n");
    }

    @After
    public void stop() {
        pages.stop();
    }

    @Test
    public void aWhitelistedHostIsNotBlockedUntilItIsRemoved() {
        pages.start();
        pages.enter(pages.open(MainAdBlockSubscriptionActivity.class), R.id.m_, pages.url("/ads.txt"));
        MMKV.defaultMMKV().encode("ADBLOCK_ENABLED", true);

        Activity screen = pages.open(MainAdBlockWhitelistActivity.class);
        pages.enter(screen, R.id.m_, "127.0.0.1");
        RecyclerView list = screen.findViewById(R.id.op);
        assertEquals(1, list.getChildCount());
        assertEquals("127.0.0.1", ((TextView) list.getChildAt(0).findViewById(R.id.ul)).getText().toString());
        WebPageFragment page = pages.openPage();
        assertNull(AdBlockPages.request(page, AD));

        screen = pages.open(MainAdBlockWhitelistActivity.class);
        list = screen.findViewById(R.id.op);
        list.getChildAt(0).findViewById(R.id.h_).performClick();
        pages.host.run(Duration.ofSeconds(1));
        assertEquals(0, list.getChildCount());
        assertNotNull(AdBlockPages.request(pages.openPage(), AD));
    }
}
