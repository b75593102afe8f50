package com.xm.plugin_browser.ui.activity.main_ad_block_filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import java.time.Duration;

import app.adblock.AdBlockPages;
import app.dialog2.WebPageFragment;
import userscript.bridge.ScriptBridge;

/**
 * J12 custom rules: an element-hiding rule typed on the custom rules screen is stored and listed;
 * its row's remove button deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainAdBlockFilterActivityTest {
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
    public void aRuleIsAddedListedAndRemoved() {
        pages.start();
        Activity screen = pages.open(MainAdBlockFilterActivity.class);
        pages.enter(screen, R.id.m_, "127.0.0.1##.ad-box");

        RecyclerView list = screen.findViewById(R.id.op);
        assertEquals(1, list.getChildCount());
        assertEquals("127.0.0.1##.ad-box", ((TextView) list.getChildAt(0).findViewById(R.id.ul)).getText().toString());

        list.getChildAt(0).findViewById(R.id.h_).performClick();
        pages.host.run(Duration.ofSeconds(1));
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aRuleReachesThePagesOfItsHostThroughThePageScript() {
        pages.start();
        pages.enter(pages.open(MainAdBlockFilterActivity.class), R.id.m_, "127.0.0.1##.ad-box");
        MMKV.defaultMMKV().encode("ADBLOCK_ENABLED", true);
        WebPageFragment page = pages.openPage();

        // The page script added as the page starts (raw/c.js) asks the page's bridge for the rules.
        String started = shadowOf(page.webView).getLastEvaluatedJavascript();
        assertTrue(started, started.contains("mbrowser.loadHideElementRule(location.hostname"));
        ScriptBridge bridge = (ScriptBridge) shadowOf(page.webView).getJavascriptInterface("mbrowser");
        assertTrue(bridge.adBlockActived());
        assertEquals("###-style-###.ad-box{display:none !important;}", bridge.loadHideElementRule("127.0.0.1", "css"));
        assertEquals("", bridge.loadHideElementRule("other.example", "css"));
    }
}
