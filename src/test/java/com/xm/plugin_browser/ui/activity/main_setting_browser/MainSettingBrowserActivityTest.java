package com.xm.plugin_browser.ui.activity.main_setting_browser;

import static com.xm.plugin_browser.ui.activity.main_setting.MainSettingActivityTest.openHub;
import static com.xm.plugin_browser.ui.activity.main_setting.MainSettingActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import app.browser3.BrowserTopBarFragment;
import app.dialog2.WebPageFragment;

/** J18: the browser settings screen stores each choice, and the open page and the address bar use it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainSettingBrowserActivityTest {
    static final String PAGE = "http://127.0.0.1:9/page.html";

    private final AppHost host = new AppHost();

    @After
    public void closeActivities() {
        while (host.top() != null) {
            host.top().finish();
            host.follow();
        }
    }

    /** Taps a row that offers a choice and picks the item at index. */
    private void choose(int row, int index) {
        tap(host, row);
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        BottomMenu menu = (BottomMenu) dialogs.get(dialogs.size() - 1);
        CharSequence text = menu.getMenuList().get(index);
        menu.getOnMenuItemClickListener().onClick(menu, text, index);
        host.run(Duration.ofMillis(300));
    }

    private static WebView webView() {
        return ((WebPageFragment) ((MainPageWebViewFragment) MultiWindowManager.getCurrentWindow().getCurrentPage()).mvpView).webView;
    }

    @Test
    public void choicesAreStoredAndAppliedToThePageAndTheSearch() {
        Activity main = openHub(host, new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE), AppHost.app(), MainMultiWebActivity.class));
        Activity screen = tap(host, R.id.ly);
        assertEquals(MainSettingBrowserActivity.class, screen.getClass());
        String[] agents = screen.getResources().getStringArray(R.array.a2);

        choose(R.id.nr, 1); // search engine: Bing
        assertEquals(1, MMKV.defaultMMKV().decodeInt("SETTINGS_SEARCH_CHOICE", 2));
        assertEquals("必应", ((TextView) screen.findViewById(R.id.sr)).getText().toString());

        choose(R.id.nt, 2); // user agent: iPhone, applied to the open page
        assertEquals(agents[2], webView().getSettings().getUserAgentString());

        choose(R.id.np, 4); // font size 130 %
        assertEquals(130, webView().getSettings().getTextZoom());

        tap(host, R.id.nv); // cache first
        assertTrue(MMKV.defaultMMKV().decodeBool("SETTINGS_OVERLOAD", false));
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, webView().getSettings().getCacheMode());

        choose(R.id.no, 3); // view mode: full screen, no tabs; the main window's bar takes it
        BrowserTopBarFragment bar = (BrowserTopBarFragment) ((MainMultiWebActivity) main).mvpView;
        assertEquals(4, bar.currentMode);
        assertTrue(bar.fullScreenFlag && !bar.tabsVisible);
        tap(host, R.id.lz); // slide gestures off
        assertFalse(bar.slideManager.isEnableSlide());

        tap(host, R.id.nu); // restore windows on start: off
        assertFalse(MMKV.defaultMMKV().decodeBool("SETTINGS_RESTORE_WINDOW_ON_STARTUP", true));
        tap(host, R.id.nn); // font lock
        assertTrue(MMKV.defaultMMKV().decodeBool("SETTINGS_APP_FONT_LOCK", false));
        choose(R.id.ns, 2); // floating play: never
        assertEquals(2, MMKV.defaultMMKV().decodeInt("SETTINGS_AUTO_FLOATING_PLAY_MODE", 0));

        tap(host, R.id.md); // back to the hub, then to the main window
        host.top().finish();
        host.run(Duration.ofMillis(300));
        main.findViewById(R.id.sv).performClick();
        host.run(Duration.ofMillis(300));
        EditText input = host.top().findViewById(R.id.dn);
        input.setText("hello");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(Duration.ofMillis(500));
        assertEquals("https://cn.bing.com/search?q=hello", shadowOf(webView()).getLastLoadedUrl());
        // the page that the search opened has them too
        assertEquals(agents[2], webView().getSettings().getUserAgentString());
        assertEquals(130, webView().getSettings().getTextZoom());
    }
}
