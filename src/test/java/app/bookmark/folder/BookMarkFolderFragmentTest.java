package app.bookmark.folder;

import com.xm.plugin_browser.ui.activity.main_book_mark_edit.MainBookMarkEditActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.mingzhisoft.browser.R;
import com.tencent.mmkv.MMKV;
import com.xm.plugin_browser.AppHost;
import com.xm.plugin_browser.multiple.manage.MultiWindowManager;
import com.xm.plugin_browser.ui.activity.main_book_mark.MainBookMarkActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.bookmark.BookmarkManageFragment;
import app.bookmark.folder.BookMarkFolderFragment;
import app.bookmark.model.BookmarkNode;
import app.bridge.ListQueryAction;
import app.browser.BrowserUiBroadcast;
import app.browser.history2.BrowserHistoryStoreImpl;
import app.browser.model.BookMarkItem;
import app.core.AppContextHolder;
import app.response.ResponseWriter;
import app.site.SiteSettingsStore;
import model.EventEntry;

/** J9: the bookmark editor (its view BookMarkFolderFragment) renames, moves and edits, opened from the manager; its own JVM, as the app keeps its event bus in static fields. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookMarkFolderFragmentTest {
    private final AppHost host = new AppHost();
    private BrowserHistoryStoreImpl store;

    @After
    public void closeActivities() {
        while (host.top() != null) {
            host.top().finish();
            host.follow();
        }
    }

    private int folder(int parent, int level, String name) {
        BookmarkNode node = BookmarkNode.create(parent, level, "folder:" + name, "", name);
        node.type = 2;
        return store.getStatusCode(node);
    }

    /** The main window, then the bookmark manager from the main menu, on a folder "News" and a link "Example". */
    private MainBookMarkActivity startManager() {
        MultiWindowManager.windows.clear();
        BrowserUiBroadcast.activityHolders.clear();
        BrowserUiBroadcast.pageHolders.clear();
        MultiWindowManager.currentWindowIndex = 0;
        MMKV.defaultMMKV().encode("SETTINGS_IS_FIRST_OPEN", false);
        host.launch();
        host.run(Duration.ofSeconds(2));
        store = (BrowserHistoryStoreImpl) SiteSettingsStore.settingsStore();
        // The app's database stays open in this JVM from test to test: start on no bookmarks.
        ArrayList<Integer> earlier = new ArrayList<>();
        for (Object node : store.listByFlag(0, true)) {
            earlier.add(((BookmarkNode) node).uid);
        }
        store.isAllValid(earlier);
        folder(0, 1, "News");
        store.getStatusCode(BookmarkNode.create(0, 1, "http://127.0.0.1:9/example.html", "", "Example"));
        host.top().findViewById(R.id.mi).performClick();
        host.run(Duration.ofMillis(300));
        shownDialog().getCustomView().findViewById(R.id.jn).performClick();
        host.run(Duration.ofMillis(800));
        return (MainBookMarkActivity) host.top();
    }

    private static CustomDialog shownDialog() {
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        return (CustomDialog) dialogs.get(dialogs.size() - 1);
    }

    private static List<String> titles(MainBookMarkActivity manager) {
        List<String> titles = new ArrayList<>();
        for (BookMarkItem item : ((BookmarkManageFragment) manager.mvpView).adapter.getItems()) {
            titles.add(item.title);
        }
        return titles;
    }

    private static BookMarkFolderFragment editor(MainBookMarkEditActivity activity) {
        return (BookMarkFolderFragment) activity.mvpView;
    }

    /** Taps the folder row with that title in the editor's folder list. */
    private void pickFolder(MainBookMarkEditActivity activity, String title) {
        BookMarkFolderFragment editor = editor(activity);
        for (int i = 0; i < 50 && editor.folderAdapter.getItems().isEmpty(); i++) {
            host.run(Duration.ofMillis(100)); // the folder tree loads in the background
        }
        List<BookMarkItem> folders = editor.folderAdapter.getItems();
        int position = -1;
        for (int i = 0; i < folders.size(); i++) {
            if (title.equals(folders.get(i).title)) {
                position = i;
            }
        }
        RecyclerView list = editor.folderList;
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.k8).performClick();
        host.run(Duration.ofMillis(200));
    }

    /** Runs the main looper until the condition holds (the database work runs in the background), at most 5 s. */
    private void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            host.run(Duration.ofMillis(100));
        }
    }

    /**
     * Saves; the editor finishes at once and its work runs in the background with the editor's
     * requests: as on a phone, the finished editor is destroyed only after that work (stored holds).
     */
    private void save(MainBookMarkEditActivity activity, BooleanSupplier stored) {
        activity.findViewById(R.id.mt).performClick();
        for (int i = 0; i < 50 && !stored.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        host.run(Duration.ofMillis(300));
    }

    private boolean folderNamed(String name) {
        for (Object node : store.filterList(new ArrayList<>(), false)) {
            if (name.equals(((BookmarkNode) node).name)) {
                return true;
            }
        }
        return false;
    }

    private boolean atTheTop(String url) {
        for (Object node : store.listByFlag(0, true)) {
            if (url.equals(((BookmarkNode) node).url)) {
                return true;
            }
        }
        return false;
    }

    private void tapFolder(MainBookMarkActivity manager, String title) {
        RecyclerView rows = ((BookmarkManageFragment) manager.mvpView).recyclerView;
        rows.findViewHolderForAdapterPosition(titles(manager).indexOf(title)).itemView.findViewById(R.id.k8).performClick();
        host.run(Duration.ofMillis(500));
    }

    private MainBookMarkEditActivity longPressMenu(MainBookMarkActivity manager, String title, int index) {
        RecyclerView rows = ((BookmarkManageFragment) manager.mvpView).recyclerView;
        rows.findViewHolderForAdapterPosition(titles(manager).indexOf(title)).itemView.findViewById(R.id.k8).performLongClick();
        host.run(Duration.ofMillis(300));
        List<BaseDialog> dialogs = BaseDialog.getRunningDialogList();
        BottomMenu menu = (BottomMenu) dialogs.get(dialogs.size() - 1);
        menu.getOnMenuItemClickListener().onClick(menu, "", index);
        host.run(Duration.ofMillis(800));
        return (MainBookMarkEditActivity) host.top();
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
    public void aFolderIsRenamedASelectionMovedAndALinkEditedWithTheHomePageBox() {
        MainBookMarkActivity manager = startManager();
        folder(0, 1, "Archive");
        manager.loadFolder(0, true);
        host.run(Duration.ofMillis(500));

        MainBookMarkEditActivity rename = longPressMenu(manager, "News", 0);
        assertEquals("News", ((EditText) rename.findViewById(R.id.dn)).getText().toString());
        pickFolder(rename, "根目录");
        ((EditText) rename.findViewById(R.id.dn)).setText("Press");
        save(rename, () -> folderNamed("Press"));
        waitFor(() -> titles(manager).contains("Press"));
        assertTrue(titles(manager).toString(), titles(manager).contains("Press") && !titles(manager).contains("News"));

        manager.findViewById(R.id.ms).performClick(); // edit mode: move "Example" into "Archive"
        RecyclerView rows = ((BookmarkManageFragment) manager.mvpView).recyclerView;
        rows.findViewHolderForAdapterPosition(titles(manager).indexOf("Example")).itemView.findViewById(R.id.k8).performClick();
        manager.findViewById(R.id.mz).performClick();
        host.run(Duration.ofMillis(500));
        MainBookMarkEditActivity move = (MainBookMarkEditActivity) host.top();
        assertEquals(5, move.bookMarkType);
        pickFolder(move, "Archive");
        save(move, () -> !atTheTop("http://127.0.0.1:9/example.html"));
        waitFor(() -> !titles(manager).contains("Example"));
        assertTrue(titles(manager).toString(), !titles(manager).contains("Example"));
        tapFolder(manager, "Archive");
        assertEquals(List.of("Example"), titles(manager));

        MainBookMarkEditActivity edit = longPressMenu(manager, "Example", 1);
        assertEquals(2, edit.bookMarkType);
        pickFolder(edit, "Archive");
        ((EditText) edit.findViewById(R.id.dn)).setText("Example site");
        edit.findViewById(R.id.j8).performClick(); // also on the home page
        edit.findViewById(R.id.mt).performClick();
        // The save finishes the editor at once and adds the home-page entry from its background
        // work with the editor's requests: as on a phone, the finished editor is destroyed later.
        for (int i = 0; i < 50 && !homeSites().contains("http://127.0.0.1:9/example.html"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        waitFor(() -> titles(manager).contains("Example site"));
        assertEquals(List.of("Example site"), titles(manager));
        assertTrue(homeSites().toString(), homeSites().contains("http://127.0.0.1:9/example.html"));
    }
}
