package com.xm.plugin_browser.ui.activity.main_ad_block_subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import app.adblock.AdBlockPages;
import app.dialog2.WebPageFragment;
import app.storage.KeyValuePair;

/**
 * J12 subscriptions: a filter list served from 127.0.0.1 is added on the subscription screen,
 * downloaded and imported; its rules block a page's ad request, which the page lists as blocked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainAdBlockSubscriptionActivityTest {
    private AdBlockPages pages;

    @Before
    public void serve() throws IOException {
        pages = new AdBlockPages();
        pages.files.put("/ads.txt", "! local list\n||ads.example^\n");
    }

    @After
    public void stop() {
        pages.stop();
    }

    @Test
    public void anAddedSubscriptionImportsItsRulesAndTheyBlockAPageRequest() {
        pages.host.launch();
        Activity screen = pages.open(MainAdBlockSubscriptionActivity.class);
        pages.enter(screen, R.id.m_, pages.url("/ads.txt"));

        RecyclerView list = screen.findViewById(R.id.op);
        TextView url = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.uq);
        assertEquals(pages.url("/ads.txt"), url.getText().toString());

        MMKV.defaultMMKV().encode("ADBLOCK_ENABLED", true);
        WebPageFragment page = pages.openPage();
        WebResourceResponse blocked = AdBlockPages.request(page, "http://ads.example/banner.js");
        assertNotNull(blocked);
        assertEquals(1, page.adBlockTips.size());
        assertEquals("http://ads.example/banner.js", ((KeyValuePair) page.adBlockTips.get(0)).value);
        assertNull(AdBlockPages.request(page, "http://cdn.example/app.js"));
    }
}
