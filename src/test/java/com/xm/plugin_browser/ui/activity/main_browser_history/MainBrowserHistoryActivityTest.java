package com.xm.plugin_browser.ui.activity.main_browser_history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_multi_web.MainMultiWebActivity;
import com.xm.plugin_browser.ui.fragment.page_web_view.MainPageWebViewFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.bookmark.model.BookmarkRow;
import app.browser2.BrowserHistoryFragment;
import app.dialog2.WebPageFragment;
import app.site.SiteSettingsStore;
import model.HistoryItem;

import static org.robolectric.Shadows.shadowOf;

/** J10: the history screen, opened from the main menu's history row after pages were visited in the main window. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainBrowserHistoryActivityTest {
    static final String ALPHA = "http://127.0.0.1:9/alpha.html";
    static final String BETA = "http://127.0.0.1:9/beta.html";
    static final String OLD = "http://127.0.0.1:9/old.html";
    static final long DAY = 24L * 60 * 60 * 1000;

    private final AppHost host = new AppHost();
    private final long oldVisit = System.currentTimeMillis() - 3 * DAY;

    @After
    public void closeActivities() {
        while (host.top() != null) {
            host.top().finish();
            host.follow();
        }
    }

    /** Visits two pages in the main window and records visits three days ago, then opens the history. */
    private BrowserHistoryFragment openHistoryAfterVisits(int oldVisits) {
        AppHost.startAsANewProcess();
        SiteSettingsStore.browserDatabase().getOpenHelper().getWritableDatabase().execSQL("DELETE FROM browser_history");
        host.launch();
        host.run(Duration.ofSeconds(2));
        visit(ALPHA, "Alpha page");
        visit(BETA, "Beta page");
        for (int i = 0; i < oldVisits; i++) {
            BookmarkRow old = new BookmarkRow();
            old.url = i == 0 ? OLD : OLD + "?" + i;
            old.name = i == 0 ? "Old page" : "Old page " + i;
            old.rank = oldVisit - i;
            old.parentUid = 1;
            SiteSettingsStore.settingsStore().getCount(old);
        }

        host.top().findViewById(R.id.oa).performClick();
        host.run(Duration.ofMillis(300));
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        ((CustomDialog) dialogs.get(dialogs.size() - 1)).getCustomView().findViewById(R.id.js).performClick();
        host.run(Duration.ofSeconds(2));
        return (BrowserHistoryFragment) ((MainBrowserHistoryActivity) host.top()).mvpView;
    }

    /** Loads the address in the current window and reports it loaded, as the WebView would. */
    private void visit(String url, String title) {
        MultiWindowManager.replaceCurrentPageUrl(url);
        host.run(Duration.ofMillis(500));
        WebView webView = ((WebPageFragment) ((MainPageWebViewFragment) MultiWindowManager.getCurrentWindow().getCurrentPage()).mvpView).webView;
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageCommitVisible(webView, url);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, title);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        host.run(Duration.ofMillis(500));
    }

    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(((HistoryItem) item).name);
        }
        return names;
    }

    @Test
    public void visitedPagesShowUnderTodayAndAnOlderVisitUnderItsDate() {
        BrowserHistoryFragment history = openHistoryAfterVisits(1);

        String oldDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(oldVisit);
        assertEquals(List.of("今天", "Beta page", "Alpha page", oldDay, "Old page"), names(history.adapter.getItems()));
        assertEquals(5, history.historyList.getChildCount());
    }

    @Test
    public void aLongHistoryLoadsByHundredsAndShowsTheFastScroller() {
        BrowserHistoryFragment history = openHistoryAfterVisits(150);
        assertEquals(100, history.adapter.getItems().size());
        assertEquals(View.INVISIBLE, history.fastScroller.getVisibility());

        history.historyList.scrollBy(0, 100000); // to the end of the first page: the next one loads
        host.run(Duration.ofMillis(300));
        assertEquals(1 + 2 + 1 + 150, history.adapter.getItems().size());

        BrowserHistoryFastScroller scroller = history.fastScroller;
        float x = scroller.getWidth() - 10;
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, scroller.getHeight() / 2f, 0));
        assertEquals(View.VISIBLE, scroller.getVisibility());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(oldVisit), scroller.bubbleView.getText().toString());
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, scroller.getHeight() / 2f, 0));
        host.run(Duration.ofSeconds(3)); // hidden again a while after the drag ends
        assertEquals(View.INVISIBLE, scroller.getVisibility());
    }

    /** The row at the adapter position, laid out in the list. */
    private static View row(BrowserHistoryFragment history, int position) {
        return history.historyList.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.k8);
    }

    private static String currentPageUrl() {
        WebView webView = ((WebPageFragment) ((MainPageWebViewFragment) MultiWindowManager.getCurrentWindow().getCurrentPage()).mvpView).webView;
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void tappingARowOpensItsPageInTheWindow() {
        BrowserHistoryFragment history = openHistoryAfterVisits(1);

        row(history, 4).performClick(); // Old page
        host.run(Duration.ofSeconds(1));

        assertEquals(MainMultiWebActivity.class, host.top().getClass());
        assertEquals(OLD, currentPageUrl());
    }

    @Test
    public void theFilterKeepsMatchingRowsUnderTheirHeaders() {
        BrowserHistoryFragment history = openHistoryAfterVisits(1);

        history.searchInput.setText("BETA");
        host.run(Duration.ofMillis(300));
        assertEquals(List.of("今天", "Beta page"), names(history.adapter.getItems()));
        assertEquals(View.VISIBLE, history.searchClearButton.getVisibility());

        history.searchInput.setText("old.html");
        host.run(Duration.ofMillis(300));
        assertEquals(5 - 3, history.adapter.getItems().size());
        assertEquals("Old page", names(history.adapter.getItems()).get(1));

        history.searchClearButton.performClick();
        host.run(Duration.ofMillis(300));
        assertEquals(5, history.adapter.getItems().size());
        assertEquals(View.GONE, history.searchClearButton.getVisibility());
    }

    /** Long-presses the row and picks the item menu's choice. */
    private void itemMenu(BrowserHistoryFragment history, int position, int choice) {
        row(history, position).performLongClick();
        host.run(Duration.ofMillis(300));
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        BottomMenu menu = (BottomMenu) dialogs.get(dialogs.size() - 1);
        menu.getOnMenuItemClickListener().onClick(menu, "", choice);
    }

    @Test
    public void theItemMenuDeletesCopiesSharesAndOpens() {
        BrowserHistoryFragment history = openHistoryAfterVisits(1);

        itemMenu(history, 1, 1); // delete Beta page
        host.run(Duration.ofSeconds(1));
        assertEquals(List.of("今天", "Alpha page"), names(history.adapter.getItems()).subList(0, 2));
        assertEquals(4, history.adapter.getItems().size());
        assertEquals(4, SiteSettingsStore.settingsStore().getCached().size());

        itemMenu(history, 1, 2); // copy the address
        ClipboardManager clipboard = (ClipboardManager) AppHost.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ALPHA, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        itemMenu(history, 1, 3); // share
        Intent chooser = shadowOf(AppHost.app()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(ALPHA));

        itemMenu(history, 3, 0); // open Old page in the window
        host.run(Duration.ofSeconds(1));
        assertEquals(OLD, currentPageUrl());
    }

    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    @Test
    public void editModeSelectsRowsSelectsAllAndDeletesTheSelected() {
        BrowserHistoryFragment history = openHistoryAfterVisits(1);

        host.top().findViewById(R.id.ms).performClick(); // edit
        host.run(Duration.ofMillis(300));
        assertEquals("选择项目", text(R.id.sj));
        assertEquals(View.VISIBLE, row(history, 1).findViewById(R.id.ce).getVisibility());

        host.top().findViewById(R.id.mb).performClick(); // select all, then none
        assertEquals("已选择 3 项", text(R.id.sc));
        assertEquals("取消全选", text(R.id.rp));
        host.top().findViewById(R.id.mb).performClick();
        assertEquals("未选择", text(R.id.sc));

        row(history, 1).performClick(); // Beta page
        row(history, 4).performClick(); // Old page
        host.run(Duration.ofMillis(300));
        assertEquals("已选择 2 项", text(R.id.sc));
        assertTrue(((CheckBox) row(history, 1).findViewById(R.id.ce)).isChecked());

        host.top().findViewById(R.id.mn).performClick(); // delete the selected
        host.run(Duration.ofSeconds(1));
        assertEquals(List.of("今天", "Alpha page"), names(history.adapter.getItems()));
        assertEquals(2, SiteSettingsStore.settingsStore().getCached().size());
        assertEquals("历史记录", text(R.id.sj));
    }

    @Test
    public void clearAllEmptiesTheHistory() {
        BrowserHistoryFragment history = openHistoryAfterVisits(1);

        host.top().findViewById(R.id.mj).performClick();
        host.run(Duration.ofSeconds(1));

        assertEquals(0, history.adapter.getItems().size());
        assertEquals(0, SiteSettingsStore.settingsStore().getCached().size());
    }

    @Test
    public void backLeavesEditModeThenClearsTheFilterThenClosesTheScreen() {
        BrowserHistoryFragment history = openHistoryAfterVisits(1);
        history.searchInput.setText("beta");
        host.top().findViewById(R.id.ms).performClick();

        host.top().findViewById(R.id.md).performClick();
        assertEquals(0, history.editMode);
        assertEquals(List.of("今天", "Beta page"), names(history.adapter.getItems()));

        host.top().findViewById(R.id.md).performClick();
        assertEquals(5, history.adapter.getItems().size());

        host.top().findViewById(R.id.md).performClick();
        host.run(Duration.ofMillis(300));
        assertEquals(MainMultiWebActivity.class, host.top().getClass());
    }
}
