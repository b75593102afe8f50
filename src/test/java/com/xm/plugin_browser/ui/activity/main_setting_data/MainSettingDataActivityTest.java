package com.xm.plugin_browser.ui.activity.main_setting_data;

import static com.xm.plugin_browser.ui.activity.main_setting.MainSettingActivityTest.openHub;
import static com.xm.plugin_browser.ui.activity.main_setting.MainSettingActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.webkit.CookieManager;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.site.SiteSettingsStore;

/** J18: the data screen clears the chosen data types now, and on exit when that is switched on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainSettingDataActivityTest {
    private static final String SITE = "http://127.0.0.1:9/";

    private final AppHost host = new AppHost();

    @After
    public void closeActivities() {
        while (host.top() != null) {
            host.top().finish();
            host.follow();
        }
    }

    /** A visit, a cookie and a file in the app's cache. */
    private static File someData() throws IOException {
        SupportSQLiteDatabase db = SiteSettingsStore.browserDatabase().getOpenHelper().getWritableDatabase();
        db.execSQL("INSERT INTO browser_history (url, name, type, time_stamp) VALUES (?, ?, 0, ?)",
                new Object[] {SITE, "Local", System.currentTimeMillis()});
        CookieManager.getInstance().setCookie(SITE, "id=1");
        File cached = new File(AppHost.app().getCacheDir(), "page.bin");
        assertTrue(cached.createNewFile() || cached.exists());
        return cached;
    }

    private static int visits() {
        try (Cursor rows = SiteSettingsStore.browserDatabase().getOpenHelper().getReadableDatabase()
                .query("SELECT uid FROM browser_history WHERE url = ?", new Object[] {SITE})) {
            return rows.getCount();
        }
    }

    @Test
    public void theChosenTypesAreClearedNowAndOnExit() throws IOException {
        Activity main = openHub(host, AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.PACKAGE));
        File cached = someData();
        assertEquals(MainSettingDataActivity.class, tap(host, R.id.m0).getClass());

        tap(host, R.id.nx); // choose history and cookies, then confirm
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        BottomMenu menu = (BottomMenu) dialogs.get(dialogs.size() - 1);
        assertEquals(Arrays.asList(2, 3), menu.getSelectionList()); // the stored default
        menu.setSelection(Arrays.asList(0, 5));
        menu.getDialogImpl().btnSelectPositive.performClick();
        host.run(Duration.ofSeconds(1));

        assertEquals("已清除所选数据", ShadowToast.getTextOfLatestToast());
        assertEquals(new HashSet<>(Arrays.asList("0", "5")), MMKV.defaultMMKV().decodeStringSet("SETTINGS_DATA_CLEAR", null));
        assertEquals(0, visits());
        assertNull(CookieManager.getInstance().getCookie(SITE));
        assertTrue("the cache was not chosen", cached.exists());

        tap(host, R.id.ny); // clear on exit, with the same choice
        assertTrue(MMKV.defaultMMKV().decodeBool("SETTINGS_DATA_EXIT", false));
        someData();
        host.top().finish();
        host.run(Duration.ofMillis(300));
        host.top().finish(); // the hub
        host.run(Duration.ofMillis(300));
        assertEquals(main, host.top());
        assertEquals(1, visits());

        main.findViewById(R.id.oa).performClick(); // the main menu's exit row
        host.run(Duration.ofMillis(300));
        dialogs = BaseDialog.getRunningDialogList();
        ((com.kongzue.dialogx.dialogs.CustomDialog) dialogs.get(dialogs.size() - 1)).getCustomView().findViewById(R.id.mv).performClick();
        host.run(Duration.ofSeconds(1));
        assertFalse(main == host.top());
        assertEquals(0, visits());
        assertNull(CookieManager.getInstance().getCookie(SITE));
    }
}
