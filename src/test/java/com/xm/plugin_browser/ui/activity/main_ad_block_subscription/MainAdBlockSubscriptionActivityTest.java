package com.xm.plugin_browser.ui.activity.main_ad_block_subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import app.adblock.AdBlockPages;
import app.browser3.BrowserTopBarFragment;
import app.dialog2.WebPageFragment;
import app.storage.KeyValuePair;

/**
 * J12 subscriptions: a filter list served from 127.0.0.1 is added on the subscription screen,
 * downloaded and imported; its rules block a page's ad request, which the page lists as blocked and
 * the bar's tip counts.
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
        pages.start();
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
        pages.host.run(Duration.ofMillis(500));
        BrowserTopBarFragment bar = (BrowserTopBarFragment) ((MainMultiWebActivity) pages.host.top()).mvpView;
        assertEquals(1, bar.matchCountView.getNumber());
        assertNull(AdBlockPages.request(page, "http://cdn.example/app.js"));
    }

    @Test
    public void aSubscriptionIsUpdatedSwitchedOffAndOnAndDeleted() throws Exception {
        String ad = "http://ads.example/banner.js";
        String tracker = "http://stats.example/track/pixel.gif";
        pages.start();
        MMKV.defaultMMKV().encode("ADBLOCK_ENABLED", true);
        Activity screen = pages.open(MainAdBlockSubscriptionActivity.class);
        pages.enter(screen, R.id.m_, pages.url("/ads.txt"));
        RecyclerView list = screen.findViewById(R.id.op);
        int rows = list.getChildCount();
        assertEquals("1", text(list, R.id.te));

        // Update: the served list has grown; the menu's first row downloads it again.
        pages.files.put("/ads.txt", "||ads.example^\n/track/*.gif\n");
        menu(list, 0);
        assertEquals("2", text(list, R.id.te));
        assertNotNull(AdBlockPages.request(pages.openPage(), tracker));

        // Switch off: its rules go; switch on: they come back from the kept copy.
        screen = pages.open(MainAdBlockSubscriptionActivity.class);
        list = screen.findViewById(R.id.op);
        list.getChildAt(rows - 1).findViewById(R.id.k8).performClick();
        pages.host.run(Duration.ofSeconds(1));
        assertNull(AdBlockPages.request(pages.openPage(), ad));
        screen = pages.open(MainAdBlockSubscriptionActivity.class);
        list = screen.findViewById(R.id.op);
        list.getChildAt(rows - 1).findViewById(R.id.k8).performClick();
        pages.host.run(Duration.ofSeconds(1));
        assertNotNull(AdBlockPages.request(pages.openPage(), ad));

        // Delete: the row and its rules go.
        screen = pages.open(MainAdBlockSubscriptionActivity.class);
        list = screen.findViewById(R.id.op);
        menu(list, 1);
        assertEquals(rows - 1, list.getChildCount());
        assertNull(AdBlockPages.request(pages.openPage(), ad));
    }

    @Test
    public void theHidingRulesForThePageHostAreInjectedWhenThePageFinishes() {
        pages.files.put("/ads.txt", "127.0.0.1##.ad-box\nother.example##.promo\n");
        pages.start();
        pages.enter(pages.open(MainAdBlockSubscriptionActivity.class), R.id.m_, pages.url("/ads.txt"));
        MMKV.defaultMMKV().encode("ADBLOCK_ENABLED", true);
        WebPageFragment page = pages.openPage();
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, pages.url("/page.html"));
        pages.host.run(Duration.ofSeconds(1));

        String script = shadowOf(page.webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains(".ad-box{display:none !important;}"));
        assertTrue(script, !script.contains(".promo"));
    }

    /** The last row's text in the given view. */
    private static String text(RecyclerView list, int id) {
        return ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(id)).getText().toString();
    }

    /** Long-presses the last row and picks the menu's row at the index. */
    @SuppressWarnings("unchecked")
    private void menu(RecyclerView list, int index) throws Exception {
        View row = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.k8);
        row.performLongClick();
        pages.host.run(Duration.ofMillis(500));
        BottomMenu menu = null;
        for (BaseDialog shown : BaseDialog.getRunningDialogList()) {
            if (shown instanceof BottomMenu && shown.isShow()) {
                menu = (BottomMenu) shown;
            }
        }
        Field listener = BottomMenu.class.getDeclaredField("onMenuItemClickListener");
        listener.setAccessible(true);
        ((OnMenuItemClickListener<BottomMenu>) listener.get(menu)).onClick(menu, "", index);
        pages.host.run(Duration.ofSeconds(2));
    }
}
