package com.xm.plugin_browser.ui.activity.main_ad_block_whitelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.ui.activity.main_ad_block_subscription.MainAdBlockSubscriptionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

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

    @Test
    public void thePageSettingsSheetTurnsBlockingBackOnForAWhitelistedSite() {
        pages.start();
        pages.enter(pages.open(MainAdBlockSubscriptionActivity.class), R.id.m_, pages.url("/ads.txt"));
        MMKV.defaultMMKV().encode("ADBLOCK_ENABLED", true);
        pages.enter(pages.open(MainAdBlockWhitelistActivity.class), R.id.m_, "127.0.0.1");
        WebPageFragment page = pages.openPage();

        pages.host.top().findViewById(R.id.iv).performClick();
        pages.host.run(Duration.ofMillis(500));
        CustomDialog sheet = null;
        for (BaseDialog shown : BaseDialog.getRunningDialogList()) {
            if (shown instanceof CustomDialog && shown.isShow()) {
                sheet = (CustomDialog) shown;
            }
        }
        RecyclerView rows = sheet.getCustomView().findViewById(R.id.oq);
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 720, rows.getMeasuredHeight());
        rows.findViewById(R.id.tw).performClick();
        pages.host.run(Duration.ofSeconds(1));

        assertEquals(pages.host.top().getString(R.string.f9), ShadowToast.getTextOfLatestToast());
        assertNotNull(AdBlockPages.request(page, AD));
    }
}
