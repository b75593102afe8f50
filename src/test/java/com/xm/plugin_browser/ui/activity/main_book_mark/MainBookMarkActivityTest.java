package com.xm.plugin_browser.ui.activity.main_book_mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.bookmark.BookmarkManageFragment;
import app.bookmark.model.BookmarkNode;
import app.browser.history2.BrowserHistoryStoreImpl;
import app.browser.model.BookMarkItem;
import app.site.SiteSettingsStore;
import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import app.browser.main.BrowserTask;
import app.download.DownloadDefaults;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.robolectric.shadows.ShadowActivity;
import static org.junit.Assert.assertNotNull;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.xm.plugin_browser.ui.activity.main_book_mark_edit.MainBookMarkEditActivity;
import static org.robolectric.Shadows.shadowOf;
import app.core.AppContextHolder;
import app.response.ResponseWriter;
import app.bridge.ListQueryAction;
import model.EventEntry;
import com.xm.plugin_browser.ui.adapter.ActivityAdapterBookMark;
import org.robolectric.shadows.ShadowToast;

/** J9: the bookmark manager from the main menu's bookmarks row, on bookmarks the test makes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainBookMarkActivityTest {
    private final AppHost host = new AppHost();
    private int folder;

    @After
    public void closeActivities() {
        while (host.top() != null) {
            host.top().finish();
            host.follow();
        }
    }

    /** The main window with a folder "News" (holding one link) and a link "Example" at the top. */
    private void startWithBookmarks() {
        AppHost.startAsANewProcess();
        host.launch();
        host.run(Duration.ofSeconds(2));
        BrowserHistoryStoreImpl store = (BrowserHistoryStoreImpl) SiteSettingsStore.settingsStore();
        // The app's database stays open in this JVM from test to test: start on no bookmarks.
        ArrayList<Integer> earlier = new ArrayList<>();
        for (Object node : store.listByFlag(0, true)) {
            earlier.add(((BookmarkNode) node).uid);
        }
        store.isAllValid(earlier);
        BookmarkNode news = BookmarkNode.create(0, 1, "", "", "News");
        news.type = 2;
        folder = store.getStatusCode(news);
        store.getStatusCode(BookmarkNode.create(folder, 2, "http://127.0.0.1:9/news.html", "", "Daily"));
        store.getStatusCode(BookmarkNode.create(0, 1, "http://127.0.0.1:9/example.html", "", "Example"));
    }

    private static CustomDialog shownDialog() {
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        return (CustomDialog) dialogs.get(dialogs.size() - 1);
    }

    private MainBookMarkActivity openManager() {
        host.top().findViewById(R.id.oa).performClick();
        host.run(Duration.ofMillis(300));
        shownDialog().getCustomView().findViewById(R.id.jn).performClick();
        host.run(Duration.ofMillis(800));
        return (MainBookMarkActivity) host.top();
    }

    private static BookmarkManageFragment list(MainBookMarkActivity activity) {
        return (BookmarkManageFragment) activity.mvpView;
    }

    private static List<String> titles(MainBookMarkActivity activity) {
        List<String> titles = new ArrayList<>();
        for (BookMarkItem item : list(activity).adapter.getItems()) {
            titles.add(item.title);
        }
        return titles;
    }

    private void tapRow(MainBookMarkActivity activity, String title) {
        RecyclerView rows = list(activity).recyclerView;
        int position = titles(activity).indexOf(title);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.k8).performClick();
        host.run(Duration.ofMillis(500));
    }

    @Test
    public void foldersOpenAndBackGoesUpThenALinkOpensInTheWindow() {
        startWithBookmarks();
        MainBookMarkActivity manager = openManager();
        assertTrue(titles(manager).toString(), titles(manager).containsAll(List.of("News", "Example")));

        tapRow(manager, "News");
        assertEquals(List.of("Daily"), titles(manager));
        manager.onBackPressed();
        host.run(Duration.ofMillis(500));
        assertTrue(titles(manager).toString(), titles(manager).contains("Example"));

        // Back order: edit mode, then the search, then the parent folder, then close
        tapRow(manager, "News");
        ((android.widget.EditText) manager.findViewById(R.id.dr)).setText("Exam");
        host.run(Duration.ofMillis(500));
        assertEquals(List.of("Example"), titles(manager));
        manager.findViewById(R.id.ms).performClick();
        assertEquals(1, list(manager).mode);
        manager.onBackPressed();
        assertEquals(0, list(manager).mode);
        manager.onBackPressed();
        host.run(Duration.ofMillis(500));
        assertEquals(List.of("Daily"), titles(manager));
        manager.onBackPressed();
        host.run(Duration.ofMillis(500));
        assertTrue(titles(manager).toString(), titles(manager).contains("Example"));

        tapRow(manager, "Example");
        host.follow();
        assertTrue(manager.isFinishing());
        assertEquals("http://127.0.0.1:9/example.html", MultiWindowManager.getCurrentWindow().getCurrentPage().getUrl());
    }

    private void mainRow(int row) {
        host.top().findViewById(R.id.oa).performClick();
        host.run(Duration.ofMillis(300));
        shownDialog().getCustomView().findViewById(row).performClick();
        host.run(Duration.ofMillis(800));
    }

    @Test
    public void theMainMenuAddsThePageAsABookmarkThatTheManagerShowsAndRemovesIt() {
        startWithBookmarks();
        String page = "http://127.0.0.1:9/added.html";
        MultiWindowManager.replaceCurrentPageUrl(page);
        host.run(Duration.ofMillis(500));

        mainRow(R.id.j7);
        MainBookMarkActivity manager = openManager();
        assertTrue(titles(manager).toString(), titles(manager).contains(page)); // a page with no title is named by its address
        manager.finish();
        host.follow();

        mainRow(R.id.j7);
        manager = openManager();
        assertTrue(titles(manager).toString(), !titles(manager).contains(page) && titles(manager).contains("Example"));
    }

    private static List<String> homeSites() {
        List<Object> out = new ArrayList<>();
        new ListQueryAction(AppContextHolder.service.getPool(), 8).write(new ResponseWriter() {
            @Override
            public void write(Object value) {
                out.addAll((List<?>) value);
            }

            @Override
            public void flush() {
            }
        });
        List<String> urls = new ArrayList<>();
        for (Object site : out) {
            urls.add(((EventEntry) site).sourceUrl);
        }
        return urls;
    }

    @Test
    public void editModeSelectsAddsToHomeOpensAllAndDeletes() {
        startWithBookmarks();
        ((BrowserHistoryStoreImpl) SiteSettingsStore.settingsStore()).getStatusCode(
                BookmarkNode.create(0, 1, "http://127.0.0.1:9/other.html", "", "Other"));
        MainBookMarkActivity manager = openManager();

        manager.findViewById(R.id.ms).performClick(); // edit mode
        tapRow(manager, "Example");
        tapRow(manager, "Other");
        assertEquals(2, ActivityAdapterBookMark.selectedIds.size());
        manager.findViewById(R.id.mo).performClick(); // add the selected links to the home page
        host.run(Duration.ofMillis(800));
        assertTrue(homeSites().toString(), homeSites().containsAll(
                List.of("http://127.0.0.1:9/example.html", "http://127.0.0.1:9/other.html")));
        assertEquals(0, list(manager).mode);

        manager.findViewById(R.id.ms).performClick();
        manager.findViewById(R.id.mb).performClick(); // select all
        assertEquals(titles(manager).size(), ActivityAdapterBookMark.selectedIds.size());
        int windows = MultiWindowManager.windows.size();
        manager.findViewById(R.id.n1).performClick(); // open the selected links in new windows
        host.run(Duration.ofMillis(500));
        assertEquals(windows + 2, MultiWindowManager.windows.size());
        assertEquals("已在新窗口打开 2 个书签", ShadowToast.getTextOfLatestToast());

        manager.findViewById(R.id.ms).performClick();
        tapRow(manager, "Other");
        manager.findViewById(R.id.mn).performClick(); // delete
        host.run(Duration.ofMillis(800));
        assertEquals(List.of("News", "Example"), titles(manager));
        assertEquals(0, SiteSettingsStore.settingsStore().indexOfKey("http://127.0.0.1:9/other.html"));
    }

    @Test
    public void selectAllAfterOneRowCountsEachIdOnceAndAnUntitledLinkGoesToHome() {
        startWithBookmarks();
        String untitled = "http://127.0.0.1:9/untitled.html";
        ((BrowserHistoryStoreImpl) SiteSettingsStore.settingsStore()).getStatusCode(
                BookmarkNode.create(0, 1, untitled, "", ""));
        MainBookMarkActivity manager = openManager();

        manager.findViewById(R.id.ms).performClick(); // edit mode
        tapRow(manager, "Example");
        manager.findViewById(R.id.mb).performClick(); // select all
        assertEquals(titles(manager).size(), ActivityAdapterBookMark.selectedIds.size());

        manager.findViewById(R.id.mo).performClick(); // add the selected links to the home page
        host.run(Duration.ofMillis(800));
        assertTrue(homeSites().toString(), homeSites().contains(untitled));
    }

    /** Long-presses a row and returns its bottom menu. */
    private BottomMenu longPress(MainBookMarkActivity activity, String title) {
        RecyclerView rows = list(activity).recyclerView;
        rows.findViewHolderForAdapterPosition(titles(activity).indexOf(title)).itemView.findViewById(R.id.k8).performLongClick();
        host.run(Duration.ofMillis(300));
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        return (BottomMenu) dialogs.get(dialogs.size() - 1);
    }

    /** Long-presses a row and taps the row of its bottom menu at index. */
    private void longPressMenu(MainBookMarkActivity activity, String title, int index) {
        BottomMenu menu = longPress(activity, title);
        menu.getOnMenuItemClickListener().onClick(menu, "", index);
        host.run(Duration.ofMillis(800));
    }

    @Test
    public void theLongPressMenuActsOnALinkAndAFolder() {
        startWithBookmarks();
        MainBookMarkActivity manager = openManager();
        String url = "http://127.0.0.1:9/example.html";

        longPressMenu(manager, "Example", 2); // move to top, kept on the next open
        assertEquals(List.of("Example", "News"), titles(manager));
        manager.finish();
        host.follow();
        manager = openManager();
        assertEquals(List.of("Example", "News"), titles(manager));

        longPressMenu(manager, "Example", 3); // add to the home page
        assertTrue(homeSites().toString(), homeSites().contains(url));

        longPressMenu(manager, "Example", 4); // pin a launcher shortcut
        List<ShortcutInfo> pinned = AppHost.app().getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(url, pinned.get(0).getIntent().getDataString());

        longPressMenu(manager, "Example", 6); // copy the address
        ClipboardManager clipboard = AppHost.app().getSystemService(ClipboardManager.class);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        BottomMenu menu = longPress(manager, "Example"); // share
        menu.getOnMenuItemClickListener().onClick(menu, "", 7);
        Intent chooser = shadowOf(AppHost.app()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(url));

        int windows = MultiWindowManager.windows.size();
        longPressMenu(manager, "Example", 0); // open in a new window
        assertEquals(windows + 1, MultiWindowManager.windows.size());

        longPressMenu(manager, "Example", 1); // edit: the editor opens on the link
        assertEquals(MainBookMarkEditActivity.class, host.top().getClass());
        assertEquals(url, ((MainBookMarkEditActivity) host.top()).bookMarkUrl);
        host.top().finish();
        host.follow();

        longPressMenu(manager, "Example", 5); // delete
        assertEquals(List.of("News"), titles(manager));
        assertEquals(0, SiteSettingsStore.settingsStore().indexOfKey(url));

        longPressMenu(manager, "News", 0); // a folder: rename opens the editor on the folder
        assertEquals(MainBookMarkEditActivity.class, host.top().getClass());
        assertEquals(4, ((MainBookMarkEditActivity) host.top()).bookMarkType);
        host.top().finish();
        host.follow();
        longPressMenu(manager, "News", 2); // a folder: delete, with what it holds
        assertEquals(List.of(), titles(manager));
        assertEquals(0, SiteSettingsStore.settingsStore().indexOfKey("http://127.0.0.1:9/news.html"));
    }

    /** Opens the manager's "more" popup and taps its row. */
    private void moreRow(MainBookMarkActivity manager, int row) {
        manager.findViewById(R.id.my).performClick();
        host.run(Duration.ofMillis(300));
        shownDialog().getCustomView().findViewById(row).performClick();
    }

    @Test
    public void aNetscapeFileIsImportedFromThePickerAndTheBookmarksExportedToTheDownloadFolder() throws Exception {
        startWithBookmarks();
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainBookMarkActivity manager = openManager();

        File html = new File(AppHost.app().getCacheDir(), "bookmarks.html");
        Files.write(html.toPath(), ("<!DOCTYPE NETSCAPE-Bookmark-file-1>\n<TITLE>Bookmarks</TITLE>\n<H1>Bookmarks</H1>\n"
                + "<DL><p>\n"
                + "    <DT><H3>Tools</H3>\n"
                + "    <DL><p>\n"
                + "        <DT><A HREF=\"http://127.0.0.1:9/tool.html\">Tool</A>\n"
                + "    </DL><p>\n"
                + "    <HR>\n" // a separator: an entry after it is imported too
                + "    <DT><A HREF=\"http://127.0.0.1:9/top.html\">Top</A>\n"
                + "</DL><p>\n").getBytes(StandardCharsets.UTF_8));
        moreRow(manager, R.id.su); // import: the file picker opens for html files
        ShadowActivity shadow = shadowOf(manager);
        ShadowActivity.IntentForResult picker = null;
        for (int i = 0; i < 30 && picker == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            picker = shadow.getNextStartedActivityForResult();
        }
        assertNotNull("file picker started", picker);
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(html)));
        for (int i = 0; i < 50 && !titles(manager).contains("Top"); i++) {
            host.run(Duration.ofMillis(100));
        }
        assertTrue(titles(manager).toString(), titles(manager).containsAll(List.of("Tools", "Top")));
        tapRow(manager, "Tools");
        assertEquals(List.of("Tool"), titles(manager));

        File downloads = new File(DownloadDefaults.downloadPath);
        moreRow(manager, R.id.ru); // export into the download folder
        File[] exported = null;
        for (int i = 0; i < 50 && (exported == null || exported.length == 0); i++) {
            host.run(Duration.ofMillis(100));
            exported = downloads.listFiles((dir, name) -> name.endsWith(".html"));
        }
        assertEquals(1, exported.length);
        for (int i = 0; i < 50 && BrowserTask.getInstance().findRecord(exported[0].getAbsolutePath()) == null; i++) {
            host.run(Duration.ofMillis(100)); // the record follows the written file
        }
        String text = new String(Files.readAllBytes(exported[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("<!DOCTYPE NETSCAPE-Bookmark-file-1>"));
        assertTrue(text, text.contains("http://127.0.0.1:9/tool.html") && text.contains(">Tools<") && text.contains("http://127.0.0.1:9/example.html"));
        assertNotNull("recorded as a download", BrowserTask.getInstance().findRecord(exported[0].getAbsolutePath()));
    }

    @Test
    public void aRowDraggedByItsHandleKeepsItsNewPlace() {
        startWithBookmarks();
        ((BrowserHistoryStoreImpl) SiteSettingsStore.settingsStore()).getStatusCode(
                BookmarkNode.create(0, 1, "http://127.0.0.1:9/other.html", "", "Other"));
        MainBookMarkActivity manager = openManager();
        assertEquals(List.of("News", "Example", "Other"), titles(manager));

        manager.findViewById(R.id.ms).performClick(); // edit mode shows the drag handles
        host.run(Duration.ofMillis(300));
        BookmarkManageFragment fragment = list(manager);
        RecyclerView rows = fragment.recyclerView;
        RecyclerView.ViewHolder other = rows.findViewHolderForAdapterPosition(2);
        RecyclerView.ViewHolder example = rows.findViewHolderForAdapterPosition(1);
        assertTrue(other.itemView.findViewById(R.id.mr).performLongClick());
        // drag "Other" above "Example": the helper's own callbacks, as a drag runs them
        assertTrue(fragment.dragSwipeHelper.onMove(rows, other, example));
        fragment.dragSwipeHelper.onMoved(rows, other, 2, example, 1, 0, 0);
        fragment.dragSwipeHelper.clearView(rows, other);
        host.run(Duration.ofMillis(800));
        assertEquals(List.of("News", "Other", "Example"), titles(manager));

        manager.finish();
        host.follow();
        manager = openManager();
        assertEquals(List.of("News", "Other", "Example"), titles(manager));
    }
}
