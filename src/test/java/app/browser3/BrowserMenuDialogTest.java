package app.browser3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.a000OOo000OOo_2;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_book_mark.MainBookMarkActivity;
import com.xm.plugin_browser.ui.activity.main_browser_history.MainBrowserHistoryActivity;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.activity.main_setting.MainSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import app.site.SiteSettingsStore;

/** J5: the bar's menu button opens the main menu; its rows and the tools menu's rows each do their case. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowserMenuDialogTest {
    static final String PAGE = "http://127.0.0.1:9/page.html";

    private final AppHost host = new AppHost();

    /** Ends the activities this test started, so their pages stop listening to the app-wide event bus. */
    @After
    public void closeActivities() {
        while (host.top() != null) {
            host.top().finish();
            host.follow();
        }
    }

    private void startOnAPage() {
        AppHost.startAsANewProcess(); // windows and main windows of an earlier test in this JVM
        host.launch();
        host.run(Duration.ofSeconds(2));
        MultiWindowManager.replaceCurrentPageUrl(PAGE);
        host.run(Duration.ofMillis(500));
    }

    /** The dialog on top, passing over tips (a late tip may still be showing). */
    private static BaseDialog shown() {
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        int top = dialogs.size() - 1;
        while (top > 0 && dialogs.get(top) instanceof PopTip) {
            top--;
        }
        return dialogs.get(top);
    }

    /** Opens the main menu from the bar and taps one row. */
    private void mainRow(int row) {
        host.top().findViewById(R.id.oa).performClick();
        host.run(Duration.ofMillis(300));
        View menu = ((CustomDialog) shown()).getCustomView();
        menu.findViewById(row).performClick();
        host.run(Duration.ofMillis(500));
    }

    private void opens(int row, Class<? extends Activity> screen) {
        mainRow(row);
        assertEquals(screen, host.top().getClass());
        host.top().finish();
        host.run(Duration.ofMillis(300));
    }

    private void toolsRow(int row) {
        mainRow(R.id.kg);
        View tools = ((CustomDialog) shown()).getCustomView();
        tools.findViewById(row).performClick();
        host.run(Duration.ofMillis(500));
    }

    @Test
    public void mainMenuRowsDoTheirCases() {
        startOnAPage();
        String domain = "127.0.0.1";

        opens(R.id.js, MainBrowserHistoryActivity.class);
        opens(R.id.jn, MainBookMarkActivity.class);
        opens(R.id.kb, MainSettingActivity.class);

        // the window info the row reads (h4a's BrowserWindow.getState() fills it from the current page)
        MultiWindowManager.getCurrentWindow().getState().currentPageUrl = PAGE;
        mainRow(R.id.j7); // add a bookmark, then remove it
        assertEquals(1, SiteSettingsStore.settingsStore().indexOfKey(PAGE));
        mainRow(R.id.j7);
        assertEquals(0, SiteSettingsStore.settingsStore().indexOfKey(PAGE));

        mainRow(R.id.k7); // the site's desktop-UA toggle (is_desktop_ua_enable)
        assertTrue(SiteSettingsStore.settingsStore().isReserved(domain));
        boolean allowed = SiteSettingsStore.settingsStore().isBlank(domain);
        mainRow(R.id.k7);
        assertEquals(!allowed, SiteSettingsStore.settingsStore().isBlank(domain));

        boolean trusted = SiteSettingsStore.settingsStore().hasEntry(domain);
        mainRow(R.id.jg); // this site only
        assertEquals(!trusted, SiteSettingsStore.settingsStore().hasEntry(domain));

        mainRow(R.id.jz); // dark mode: a choice of three
        BottomMenu dark = (BottomMenu) shown();
        dark.getOnMenuItemClickListener().onClick(dark, "", 1);
        host.run(Duration.ofMillis(1000));
        assertEquals(1, a000OOo000OOo_2.getToolsDarkMode());
        assertEquals(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES,
                ((androidx.appcompat.app.AppCompatActivity) host.top()).getDelegate().getLocalNightMode());
        mainRow(R.id.jz); // the window still listens: light mode applies too
        dark = (BottomMenu) shown();
        dark.getOnMenuItemClickListener().onClick(dark, "", 2);
        host.run(Duration.ofMillis(1000));
        assertEquals(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO,
                ((androidx.appcompat.app.AppCompatActivity) host.top()).getDelegate().getLocalNightMode());

        host.top().findViewById(R.id.oa).performClick(); // share the page
        host.run(Duration.ofMillis(300));
        ((CustomDialog) shown()).getCustomView().findViewById(R.id.o7).performClick();
        Intent chooser = shadowOf(AppHost.app()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(PAGE));

        mainRow(R.id.mv); // exit
        assertTrue(host.top() == null || host.top().getClass() != MainMultiWebActivity.class);
    }

    @Test
    public void toolsMenuRowsToggleTheirSettingsAndOpenFind() {
        startOnAPage();
        toolsRow(R.id.jh);
        assertTrue(MMKV.defaultMMKV().decodeBool("TOOLS_DESKTOP", false));
        toolsRow(R.id.k0);
        assertTrue(MMKV.defaultMMKV().decodeBool("TOOLS_NO_PIC", false));
        toolsRow(R.id.jq);
        assertTrue(MMKV.defaultMMKV().decodeBool("TOOLS_FULL_SCREEN", false));

        toolsRow(R.id.jy); // find in page: the bar turns into the find bar
        BrowserTopBarFragment bar = (BrowserTopBarFragment) ((MainMultiWebActivity) host.top()).mvpView;
        assertTrue(bar.searchActive);
        assertEquals(View.VISIBLE, bar.searchBarLayout.getVisibility());
        assertFalse(bar.toolbarLayout.isShown());

        toolsRow(R.id.je); // view source opens as the window's next page
        assertEquals("view-source:" + PAGE, MultiWindowManager.getCurrentWindow().getCurrentPage().getUserAgent());
    }
}
